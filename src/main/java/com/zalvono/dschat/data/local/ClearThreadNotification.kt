/*
 * Removes a channel or thread post notification from the stored repository and from the shown
 * notifications, running on the IO dispatcher.
 */
package com.zalvono.dschat.data.local

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PushNotificationHelper.internalClearThreadNotification(channelId: Int, threadId: Long?) =
    withContext(Dispatchers.IO) {
        val type = NotificationIdType.Post(channelId, threadId)
        // Remove the notification from the repository
        _pushNotificationRepository.removeByNotificationIdPost(type)
        // Clear the shown notification
        _notificationHelper.clearNotification(NotificationTag.getPostTag(type))
    }
