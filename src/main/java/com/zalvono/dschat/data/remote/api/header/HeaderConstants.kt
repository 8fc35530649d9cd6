/*
 * Holds the names of two custom request headers, each paired with the value "1".
 */
package com.zalvono.dschat.data.remote.api.header

object HeaderConstants {
    const val KEY_NO_INTERCEPT = "Chat-No-Intercept"
    const val VALUE_NO_INTERCEPT = "1"

    const val KEY_MEET_API = "Chat-Meet-Api"
    const val VALUE_MEET_API = "1"
}
