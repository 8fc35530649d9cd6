/*
 * Builds a PushNotification from a push payload on the IO dispatcher. It returns null when the raw
 * data, extra data, user id, post id or channel id is missing. The message text comes from
 * NotificationMessageData, which PushNotificationType.newInstance also receives. Equality and
 * hashing use only postId, so two notifications for the same post compare equal even if their
 * other fields differ.
 */
package com.zalvono.dschat.ui.state.notification

import android.content.Context
import com.zalvono.dschat.data.local.NotificationIdType
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.vo.chat.PushNotificationVo
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.ui.helper.ChannelNameHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.lang3.builder.HashCodeBuilder

data class PushNotification(
    val postId: Long,
    val channelId: Int,
    val threadId: Long?,
    val timestamp: Long,
    val type: PushNotificationType,
    val displayMessage: String,
) {
    companion object {
        suspend fun newInstance(
            context: Context,
            channel: ChatChannelEntity,
            user: ChatUserEntity,
            preferencesHelper: PreferencesHelper,
            channelNameHelper: ChannelNameHelper,
            pushNotificationVo: PushNotificationVo,
            decryptedMessage: String?,
        ): PushNotification? = withContext(Dispatchers.IO) {
            val rawData = pushNotificationVo.rawData ?: return@withContext null
            val extraData = pushNotificationVo.extraData ?: return@withContext null
            val userId = extraData.userId ?: return@withContext null
            // This is parsed before the postId and channelId checks, so it runs even when those
            // checks later return null.
            val messageData = NotificationMessageData.newInstance(rawData, decryptedMessage, extraData)
            val postId = extraData.postId ?: return@withContext null
            val channelId = extraData.channelId ?: return@withContext null

            val type = PushNotificationType.newInstance(
                context = context,
                extraData = extraData,
                channel = channel,
                user = user,
                userId = userId,
                preferencesHelper = preferencesHelper,
                channelNameHelper = channelNameHelper,
                notificationMessageData = messageData
            )

            return@withContext PushNotification(
                postId = postId,
                channelId = channelId,
                threadId = extraData.threadId.takeIf { it != null && it != 0L },
                timestamp = extraData.timestamp ?: System.currentTimeMillis(),
                type = type,
                displayMessage = messageData.message
            )
        }
    }

    /**
     * Derived from channelId and threadId, unlike equals, which compares only postId.
     */
    val notificationId: NotificationIdType.Post by casLazy {
        NotificationIdType.Post(channelId, threadId)
    }

    // Identity is the post id only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushNotification) return false
        return postId == other.postId
    }

    override fun hashCode(): Int {
        // Hashes only postId, which keeps hashCode consistent with equals: equal post ids always
        // give equal hashes.
        val builder = HashCodeBuilder(17, 31)
        arrayOf<Any>(postId).forEach { value ->
            if (value is CharSequence) builder.append(value.toString()) else builder.append(value)
        }
        return builder.build()
    }
}
