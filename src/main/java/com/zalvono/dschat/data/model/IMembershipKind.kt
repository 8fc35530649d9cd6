/*
 * Exposes a nullable membership kind string, checked by the helpers in IMembershipKindKt.
 */
package com.zalvono.dschat.data.model

interface IMembershipKind {
    val membershipKind: String?
}
