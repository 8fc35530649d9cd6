/*
 * Posts, groups and clears the app's chat notifications on one high-importance channel. Callers
 * build a notification with newNotificationBuilder, then post it with showNotification or
 * showSummaryAndNotification; the latter first posts a group summary under
 * NotificationTag.SUMMARY. Both paths go through createNotification, which forces the message
 * channel and auto-cancel. Every notification is posted and cancelled by the (name, id) pair of a
 * NotificationTag. clearNotification cancels one tag and then checks the active notifications to
 * decide whether the shared group's summary should go too.
 */
package com.zalvono.dschat.data.local

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.provider.Settings
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import com.zalvono.dschat.R
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.util.LoggerUtil
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationHelper @Inject constructor(@ApplicationContext appContext: Context) :
    BaseNotificationHelper(appContext, CHANNEL_ID_LABEL, CHANNEL_ID_VERSION) {

    companion object {
        private const val CHANNEL_ID_LABEL = "chatplus_notification"
        private const val CHANNEL_ID_VERSION = 1

        /**
         * Built from the label and version constants through getNotificationLabel; every builder
         * and isNotificationChannelEnabled read this value.
         */
        val msgChannelId: String
            get() = CHANNEL_ID_VERSION.getNotificationLabel(CHANNEL_ID_LABEL)

        /**
         * Returns false when the app's notifications are off at system level, or when the message
         * channel does not exist or is set to none; the elvis default counts a missing channel as
         * IMPORTANCE_NONE.
         */
        fun isNotificationChannelEnabled(context: Context): Boolean {
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            if (!notificationManager.areNotificationsEnabled()) {
                return false
            }
            val channel = notificationManager.getNotificationChannel(msgChannelId)
            return (channel?.importance ?: NotificationManager.IMPORTANCE_NONE) > NotificationManager.IMPORTANCE_NONE
        }
    }

    /**
     * Registers the message channel at high importance with vibration, lights, badge and bubbles.
     * The sound setup sits in its own try, so a failure there is only logged and the channel is
     * still created, just without the explicit default sound and attributes.
     */
    override fun createNotificationChannel() {
        val name = mAppContext.getString(R.string.message_notification)
        val channel = NotificationChannel(getCurrentChannelId(), name, NotificationManager.IMPORTANCE_HIGH).apply {
            enableVibration(true)
            enableLights(true)
            setShowBadge(true)
            setAllowBubbles(true)
            lightColor = Color.GREEN
        }

        try {
            val audioAttributes: AudioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()
            channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, audioAttributes)
        } catch (e: Exception) {
            LoggerUtil.e("$TAG::createNotificationChannel setSound() failed: ", e)
        }

        mNotificationManager?.createNotificationChannel(channel)
    }

    /**
     * A snapshot of the app's currently shown notifications, or an empty list when the manager or
     * its active list is null.
     */
    val statusBarNotificationList: List<StatusBarNotification>
        get() = mNotificationManager?.activeNotifications?.toList() ?: emptyList()

    /**
     * Content is applied before the group. A timeout is set only when one is given, so null leaves
     * the notification with no automatic timeout.
     */
    fun newNotificationBuilder(content: NotificationContent, group: NotificationGroup, timeoutAfter: Long? = null): NotificationCompat.Builder {
        val currentBuilder = NotificationCompat.Builder(mAppContext, msgChannelId)
            .setSmallIcon(R.drawable.icn_status_chatplus)
        content.attachToBuilder(currentBuilder)
        group.attachToBuilder(currentBuilder)
        timeoutAfter?.let {
            currentBuilder.setTimeoutAfter(it)
        }

        return currentBuilder
    }

    /**
     * The summary is posted before the child. Because it always reuses the SUMMARY tag, each call
     * replaces the earlier summary instead of adding another.
     */
    fun showSummaryAndNotification(builder: NotificationCompat.Builder, tag: NotificationTag) {
        showSummary()
        createAndNotifyNotification(builder, tag)
    }

    fun showNotification(builder: NotificationCompat.Builder, tag: NotificationTag) {
        createAndNotifyNotification(builder, tag)
    }

    /**
     * Cancels first, then inspects the active list to decide on the summary.
     */
    fun clearNotification(notificationTag: NotificationTag) {
        mNotificationManager?.cancel(notificationTag)
        cancelSummaryIfNeeded(notificationTag)
    }

    /**
     * To trigger the rule: Summary notification should also cancel if there are no other notifications from the same group.
     */
    private fun cancelSummaryIfNeeded(notificationTag: NotificationTag) {
        if (isShouldCancelSummary(notificationTag)) {
            mNotificationManager?.cancel(NotificationTag.SUMMARY)
        }
    }

    /**
     * Returns false when the cleared tag is not among the active notifications or belongs to
     * another group. A count of 2 means the group holds only the cleared notification and the
     * summary: summary plus cleared gives 2 and the summary is cancelled, while summary, cleared
     * and one more post gives 3 and it stays.
     */
    private fun isShouldCancelSummary(notificationTag: NotificationTag): Boolean {
        val statusBarNotifications = statusBarNotificationList
        val clearedStatusBarNotification = statusBarNotifications.firstOrNull {
            it.id == notificationTag.id && it.tag == notificationTag.name
        } ?: return false

        val group = clearedStatusBarNotification.notification.group
        // This literal must match the group name used in showSummary, or clearing a notification
        // would never remove the summary.
        if (group != "com.zalvono.chatplus") {
            return false
        }

        val groupKey = clearedStatusBarNotification.groupKey
        val groupCount = statusBarNotifications.count {
            it.groupKey == groupKey
        }
        return groupCount == 2 // no other notifications from the same group, summary also should be canceled.
    }

    private fun showSummary() {
        // Uses the same group string that isShouldCancelSummary checks, with empty content.
        val group = NotificationGroup("com.zalvono.chatplus", true)
        val notification = newNotificationBuilder(NotificationContent.EMPTY, group)
        createAndNotifyNotification(notification, NotificationTag.SUMMARY)
    }

    private fun createAndNotifyNotification(builder: NotificationCompat.Builder, tag: NotificationTag) {
        val notification = createNotification(builder)
        mNotificationManager?.notify(tag.name, tag.id, notification)
    }

    /**
     * Sets the message channel however the builder was made, and adds FLAG_AUTO_CANCEL so a tapped
     * notification is dismissed.
     */
    private fun createNotification(builder: NotificationCompat.Builder): Notification {
        builder.setChannelId(msgChannelId)
        return builder.build().apply {
            flags = flags or Notification.FLAG_AUTO_CANCEL
        }
    }

    /**
     * Cancels by the same (name, id) pair that createAndNotifyNotification posts with; cancelling
     * by id alone would not match a tagged notification.
     */
    private fun NotificationManager.cancel(notificationTag: NotificationTag) {
        cancel(notificationTag.name, notificationTag.id)
    }
}
