/*
 * Exposes a nullable role string, tested by the helpers in IRoleKt.
 */
package com.zalvono.dschat.data.model

interface IRole {
    val role: String?
}
