/*
 * Describes a channel role assignment: the channel, the executing user and a list of per-role
 * entries, read from snake_case or camelCase keys.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class ChannelSetRoleVo(
    @SerializedName(value = "channel_id", alternate = ["channelId"])
    val channelId: Long? = null,
    @SerializedName(value = "executor_user_id", alternate = ["executorUserId"])
    val executorUserId: Long? = null,
    @SerializedName(value = "set_role_info_data", alternate = ["setRoleInfoData"])
    val infoList: List<ChannelSetRoleInfoVo> = emptyList()
)
