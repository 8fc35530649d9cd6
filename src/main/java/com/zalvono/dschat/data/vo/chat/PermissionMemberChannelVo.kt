/*
 * Holds one member's send-message flag for a channel and merges it into an existing
 * ChannelPermission through ReflectiveModelMapper.copy.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission
import com.zalvono.dschat.data.local.room.entity.model.SendMessagePermission
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

data class PermissionMemberChannelVo(
    @SerializedName(value = "allow_send_message", alternate = ["allowSendMessage"])
    val isAllowSendMessage: Boolean? = null,
    @SerializedName(value = "channel_id", alternate = ["channelId"])
    val channelId: Int? = null,
    @SerializedName(value = "user_id", alternate = ["userId"])
    val userId: Int? = null
) {
    @Throws(IllegalArgumentException::class)
    fun attachToModel(
        permission: ChannelPermission
    ): ChannelPermission {
        // The flag is written under the fixed key "specific", and a missing flag counts as false.
        // Unlike PermissionChannelVo, the chosen option is not changed. The result is null if the
        // permission has no sendMessage.
        val sendMessage: SendMessagePermission? = permission.sendMessage
            ?.updateOptionAllowMap("specific", isAllowSendMessage ?: false)
        // Only the sendMessage parameter is replaced
        return ReflectiveModelMapper.copy(permission) { parameterName ->
            if (parameterName == "sendMessage") sendMessage else null
        }
    }
}
