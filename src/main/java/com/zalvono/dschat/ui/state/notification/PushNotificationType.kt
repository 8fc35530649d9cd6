/*
 * Models how the chat behind a push notification is presented, picking one variant per channel
 * kind found in the payload's extra data. newInstance resolves the display name from the
 * notification message data first. If that is null, it uses the stored channel via
 * ChannelNameHelper. Only when both give null does it fall back to a localized label chosen by the
 * raw type string. Every variant carries that name, a flag saying whether the fallback was used,
 * and the ids or counts its kind needs, with missing user or channel data read as zero.
 */
package com.zalvono.dschat.ui.state.notification

import android.content.Context
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.isAnonymous
import com.zalvono.dschat.data.model.isChatbot
import com.zalvono.dschat.data.model.isGroup
import com.zalvono.dschat.data.model.isPrivate
import com.zalvono.dschat.data.model.isPublic
import com.zalvono.dschat.data.vo.chat.PushNotificationVo
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ui.helper.ChannelNameHelper

sealed interface PushNotificationType {

    val displayChannelName: String

    /**
     * True only when neither the message data nor the stored channel supplied a name, meaning
     * displayChannelName holds a generic localized label instead of a real chat name.
     */
    val isDefaultChannelName: Boolean

    /**
     * Built when the extra data is anonymous; userId comes from the caller, while dsmUid and
     * avatarVersion fall to zero if no user row was passed.
     */
    data class OneOnOne(
        override val displayChannelName: String,
        override val isDefaultChannelName: Boolean,
        val userId: Long,
        val dsmUid: Long,
        val avatarVersion: Long
    ) : PushNotificationType

    data class Public(
        override val displayChannelName: String,
        override val isDefaultChannelName: Boolean,
    ) : PushNotificationType

    data class Private(
        override val displayChannelName: String,
        override val isDefaultChannelName: Boolean,
    ) : PushNotificationType

    /**
     * memberCount is the stored channel's totalMemberCount, or zero when the channel is null or
     * lacks the count.
     */
    data class Group(
        override val displayChannelName: String,
        override val isDefaultChannelName: Boolean,
        val memberCount: Int
    ) : PushNotificationType

    data class Chatbot(
        override val displayChannelName: String,
        override val isDefaultChannelName: Boolean,
        val avatarVersion: Long,
        val userId: Long
    ) : PushNotificationType

    /**
     * Catch-all variant for any extra data that none of the type checks in newInstance matches.
     */
    data class MySpace(
        override val displayChannelName: String,
        override val isDefaultChannelName: Boolean,
    ) : PushNotificationType

    companion object {

        fun newInstance(
            context: Context,
            extraData: PushNotificationVo.ExtraDataVo,
            channel: ChatChannelEntity?,
            user: ChatUserEntity?,
            userId: Long,
            preferencesHelper: PreferencesHelper,
            channelNameHelper: ChannelNameHelper,
            notificationMessageData: NotificationMessageData,
        ): PushNotificationType {
            val channelName = notificationMessageData.channelName
                ?: getNameFromDatabase(channel, preferencesHelper, channelNameHelper)
            // Evaluated before the fallback is applied, so it records whether a real name was
            // found rather than whether displayChannelName is non-null, which it always is.
            val isDefaultChannelName = channelName == null
            val displayChannelName = channelName ?: getDefaultChannelName(context, extraData.type)

            // Branches are tried top to bottom and the first true check wins.
            return when {
                extraData.isAnonymous() -> OneOnOne(
                    displayChannelName = displayChannelName,
                    isDefaultChannelName = isDefaultChannelName,
                    userId = userId,
                    dsmUid = user?.dsmUid.orZero(),
                    avatarVersion = user?.avatarVersion.orZero()
                )
                extraData.isPublic() -> Public(displayChannelName, isDefaultChannelName)
                extraData.isPrivate() -> Private(displayChannelName, isDefaultChannelName)
                extraData.isGroup() -> Group(
                    displayChannelName,
                    isDefaultChannelName,
                    channel?.totalMemberCount.orZero()
                )
                // userId here is the caller's parameter, not a field of the user entity, whose
                // only contribution is the avatar version.
                extraData.isChatbot() -> Chatbot(
                    displayChannelName,
                    isDefaultChannelName,
                    user?.avatarVersion.orZero(),
                    userId
                )
                else -> MySpace(displayChannelName, isDefaultChannelName)
            }
        }

        private fun getNameFromDatabase(
            channel: ChatChannelEntity?,
            preferencesHelper: PreferencesHelper,
            channelNameHelper: ChannelNameHelper
        ): String? {
            // A null channel yields null, sending the caller to the default name; the helper's
            // CharSequence result, possibly null, is turned into a String.
            return channel?.let {
                channelNameHelper.displayNameInAllCases(
                    it,
                    preferencesHelper.myUserId,
                    preferencesHelper.preferUsernameFormat
                )?.toString()
            }
        }

        private fun getDefaultChannelName(
            context: Context,
            channelType: String
        ): String {
            // Keys on the raw type string rather than the extra-data predicates; "public" and
            // "private" share one label, and any unlisted value gets the notification_syno_bot
            // label.
            return when (channelType) {
                "anonymous" -> context.getString(R.string.notification_direct_chat)
                "public" -> context.getString(R.string.notification_channel)
                "private" -> context.getString(R.string.notification_channel)
                "group" -> context.getString(R.string.notification_group_chat)
                "chatbot" -> context.getString(R.string.notification_bot)
                else -> {
                    context.getString(R.string.notification_syno_bot)
                }
            }
        }
    }
}
