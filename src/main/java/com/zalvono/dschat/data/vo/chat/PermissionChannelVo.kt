/*
 * Holds one channel's permission settings from JSON, under snake_case or camelCase keys, and
 * merges them into an existing ChannelPermission. attachToModel first derives a new send-message
 * permission and three allow flags, then passes them to ReflectiveModelMapper.copy by constructor
 * parameter name.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission
import com.zalvono.dschat.data.local.room.entity.model.SendMessagePermission
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

data class PermissionChannelVo(
    @SerializedName(value = "allow_send_message", alternate = ["allowSendMessage"])
    val isAllowSendMessage: Boolean? = null,
    @SerializedName(value = "send_message_option", alternate = ["sendMessageOption"])
    val sendMessageOption: String? = null,
    @SerializedName(value = "mention_all_option", alternate = ["mentionAllOption"])
    val mentionAllOption: String? = null,
    @SerializedName(value = "mention_here_option", alternate = ["mentionHereOption"])
    val mentionHereOption: String? = null,
    @SerializedName(value = "forward_message_option", alternate = ["forwardMessageOption"])
    val forwardMessageOption: String? = null,
    @SerializedName(value = "channel_id", alternate = ["channelId"])
    val channelId: Int? = null
) {
    /**
     * The annotation only tells Java callers about the exception; Kotlin does not enforce it.
     */
    @Throws(IllegalArgumentException::class)
    fun attachToModel(
        permission: ChannelPermission
    ): ChannelPermission {
        // The result is null if the permission has no sendMessage or sendMessageOption is null.
        // Otherwise the option key becomes the chosen option, then its allow-map entry gets
        // isAllowSendMessage, with a missing flag treated as false.
        val sendMessage: SendMessagePermission? = permission.sendMessage?.let { sendMessagePermission ->
            sendMessageOption?.let { optionKey ->
                sendMessagePermission
                    .updateChosenOption(optionKey)
                    .updateOptionAllowMap(optionKey, isAllowSendMessage ?: false)
            }
        }
        // This gives null when the option is null, true only for exactly "allow", and false for
        // anything else, such as "deny". The next two lines follow the same rule.
        val isAllowMentionAll = mentionAllOption?.equals("allow")
        val isAllowMentionHere = mentionHereOption?.equals("allow")
        val isAllowForward = forwardMessageOption?.equals("allow")
        // Supplies the replacement value for each constructor parameter by name
        return ReflectiveModelMapper.copy(permission) { parameterName ->
            when (parameterName) {
                "isAllowMentionHere" -> isAllowMentionHere
                "isAllowMentionAll" -> isAllowMentionAll
                "sendMessage" -> sendMessage
                "isAllowForward" -> isAllowForward
                else -> null
            }
        }
    }
}
