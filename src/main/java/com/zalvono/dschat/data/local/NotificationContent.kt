package com.zalvono.dschat.data.local

import android.app.PendingIntent
import androidx.core.app.NotificationCompat

/**
 * Title, text and tap action of one notification. Null parts are left off the builder.
 */
data class NotificationContent(
    val title: CharSequence? = null,
    val content: CharSequence? = null,
    val contentIntent: PendingIntent? = null,
) {
    fun attachToBuilder(builder: NotificationCompat.Builder): NotificationCompat.Builder = builder.apply {
        title?.let { setContentTitle(it) }
        content?.let {
            setContentText(it)
            setStyle(NotificationCompat.BigTextStyle().bigText(it))
        }
        contentIntent?.let {
            setContentIntent(it)
            setAutoCancel(true)
        }
    }

    companion object {
        @JvmField
        val EMPTY = NotificationContent()
    }
}
