/*
 * Parses a push message string and shows it as a notification, stopping early if parsing fails,
 * the channel or sender is unknown, or the notification cannot be built.
 */
package com.zalvono.dschat.data.local

import com.zalvono.dschat.data.vo.chat.PushNotificationVo
import com.zalvono.dschat.ui.state.notification.PushNotification

internal suspend fun PushNotificationHelper.notifyReceivedMessage(messageString: String) {
    val pushVo = PushNotificationVo.newInstance(messageString, _gson) ?: return

    // Chat pushes are skipped while the app is in the foreground; other push types continue.
    if (pushVo.isChatNotification() && _app.isForeground()) {
        return
    }
    // Pushes without a stored channel or sender cannot be shown.
    val channel = resolveChannel(pushVo) ?: return
    val user = resolveUser(pushVo) ?: return
    val decryptMessage = decryptMessage(pushVo.encryptedData)

    val notification = PushNotification.newInstance(
        _appContext, channel, user, _preferencesHelper, _channelNameHelper, pushVo, decryptMessage
    ) ?: return

    handleNotification(pushVo, notification, channel, user)
}
