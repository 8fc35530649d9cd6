/*
 * Maps a stored string to a username display format.
 */
package com.zalvono.dschat.data.model

import com.zalvono.dschat.util.LoggerUtil

enum class PreferUsernameFormat(val value: String) {
    USERNAME("username"),
    NICKNAME("nickname");

    companion object {
        private val TAG: String = PreferUsernameFormat::class.simpleName ?: ""
        private val MAP: Map<String, PreferUsernameFormat> = entries.associateBy { it.value }

        @JvmStatic
        fun from(value: String): PreferUsernameFormat = MAP[value] ?: run {
            val error = IllegalArgumentException("Unknown PreferUsernameFormat: $value")
            LoggerUtil.e("$TAG::from", error)
            NICKNAME
        }
    }
}
