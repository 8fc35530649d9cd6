/*
 * Builds and shows the snooze outcome notification for a post, with a success or failure title,
 * body text only on success, and a timeout and tap intent chosen by the outcome.
 */
package com.zalvono.dschat.data.local

import com.zalvono.dschat.R

internal fun PushNotificationHelper.showSnoozeResult(
    isSucceed: Boolean, channelId: Int, postId: Long, threadId: Long?
) {
    val title = getPostResultTitle(
        isSucceed, R.string.notification_snooze_success, R.string.notification_snooze_fail
    )
    // A failed snooze gets no body text, only the failure title.
    val content = if (isSucceed) _appContext.getString(R.string.notification_snooze_success_content) else null
    val notificationContent = NotificationContent(
        title = title,
        content = content,
        contentIntent = getPostResultContentIntent(isSucceed, channelId, postId, threadId)
    )

    showPostResultNotification(
        notificationContent = notificationContent,
        timeoutAfter = getPostResultTimeout(isSucceed),
        channelId = channelId,
        threadId = threadId
    )
}
