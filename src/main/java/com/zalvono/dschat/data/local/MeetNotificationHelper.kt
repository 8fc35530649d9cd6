package com.zalvono.dschat.data.local

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.zalvono.dschat.R
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Posts the incoming call notifications of meetings on their own high-importance channel.
 */
@Singleton
class MeetNotificationHelper @Inject constructor(@ApplicationContext appContext: Context) :
    BaseNotificationHelper(appContext, CHANNEL_ID_LABEL, CHANNEL_ID_VERSION) {

    companion object {
        private const val CHANNEL_ID_LABEL = "chatplus_meet_notification"
        private const val CHANNEL_ID_VERSION = 0

        @JvmStatic
        fun getMeetChannelId(): String = CHANNEL_ID_VERSION.getNotificationLabel(CHANNEL_ID_LABEL)
    }

    override fun createNotificationChannel() {
        val channel = NotificationChannel(
            getCurrentChannelId(),
            mAppContext.getString(R.string.meet_notification),
            NotificationManager.IMPORTANCE_HIGH
        )
        mNotificationManager?.createNotificationChannel(channel)
    }

    fun notify(tag: NotificationTag, notification: Notification) {
        mNotificationManager?.notify(tag.name, tag.id, notification)
    }

    fun cancel(tag: NotificationTag) {
        mNotificationManager?.cancel(tag.name, tag.id)
    }
}
