/*
 * Notification preview setting, looked up by name case-insensitively; null or unknown names fall
 * back to ONLY_WIFI.
 */
package com.zalvono.dschat.ui.state.notification

import java.util.Locale

enum class PostPreviewMode {
    CLOSE,
    ONLY_WIFI,
    WIFI_AND_OTHER;

    companion object {
        fun fromName(name: String?): PostPreviewMode {
            return MAP[name?.uppercase(Locale.ENGLISH)] ?: ONLY_WIFI
        }

        private val MAP =
            values().associateBy { it.name }
    }
}
