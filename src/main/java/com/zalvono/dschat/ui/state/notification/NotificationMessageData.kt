/*
 * Splits a notification text into an optional channel name and a message body. newInstance parses
 * the decrypted message first. It fills a missing channel from the raw push text, or from the
 * sender name when the sender is anonymous or a chatbot. With no decrypted message, or one that
 * fails to parse, the raw text is parsed instead.
 */
package com.zalvono.dschat.ui.state.notification

import com.zalvono.dschat.data.model.isAnonymous
import com.zalvono.dschat.data.model.isChatbot
import com.zalvono.dschat.data.vo.chat.PushNotificationVo
import com.zalvono.dschat.util.LoggerUtil

data class NotificationMessageData(
    val channelName: String?,
    val message: String,
) {

    companion object {
        private val TAG = NotificationMessageData::class.simpleName ?: ""

        // Optional leading "[channel] " prefix, followed by the message body
        private val NOTIFICATION_MESSAGE_REGEX =
            Regex("(?:^\\[(.+?)]\\h)?([\\s\\S]+)", RegexOption.MULTILINE)

        fun newInstance(
            rawData: String,
            decryptedMessage: String?,
            extraData: PushNotificationVo.ExtraDataVo,
        ): NotificationMessageData {

        val messageData = decryptedMessage?.let { getMessageData(decryptedMessage) }
            ?.let { data ->
                val senderName = extraData.senderName
                data.copy(
                    channelName = when {
                        data.channelName != null -> data.channelName
                        senderName == null -> getRawMessageData(rawData).channelName
                        extraData.isAnonymous() || extraData.isChatbot() -> senderName
                        else -> getRawMessageData(rawData).channelName
                    }
                )
            }

        return messageData ?: getRawMessageData(rawData)
    }

    private fun getMessageData(message: String): NotificationMessageData? {
        // The pattern fails only on an empty string. "[Ops] up" yields channel "Ops" and message
        // "up", while "up" yields a null channel because the empty first group becomes null.
        return NOTIFICATION_MESSAGE_REGEX.find(message)?.let { result ->
            NotificationMessageData(
                channelName = result.groupValues[1].takeIf { it.isNotEmpty() },
                message = result.groupValues[2]
            )
        }
    }

    private fun getRawMessageData(rawData: String): NotificationMessageData {
        val messageData = getMessageData(rawData)

        // When the raw text cannot be parsed, the error is logged and the whole raw text is kept
        // as the message with no channel.
        return messageData ?: run {
            LoggerUtil.e(TAG + " newInstance failed",
                NullPointerException("Regex not matched $rawData"))
            NotificationMessageData(
                channelName = null,
                message = rawData
            )
        }
    }
}
}
