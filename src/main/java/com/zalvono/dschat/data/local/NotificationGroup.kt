package com.zalvono.dschat.data.local

import androidx.core.app.NotificationCompat

/**
 * The group a notification is bundled in; [isSummary] marks the group's summary notification.
 * EMPTY leaves the notification ungrouped.
 */
data class NotificationGroup(
    val key: String? = null,
    val isSummary: Boolean = false,
) {
    fun attachToBuilder(builder: NotificationCompat.Builder): NotificationCompat.Builder = builder.apply {
        key?.let {
            setGroup(it)
            setGroupSummary(isSummary)
        }
    }

    companion object {
        @JvmField
        val EMPTY = NotificationGroup()
    }
}
