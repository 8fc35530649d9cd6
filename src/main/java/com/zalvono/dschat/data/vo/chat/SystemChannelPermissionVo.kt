/*
 * Carries whether a channel's owner may delete messages, keyed by channel id, and accepts
 * snake_case or camelCase keys.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class SystemChannelPermissionVo(
    @SerializedName(value = "channel_id", alternate = ["channelId"])
    val channelId: Int? = null,

    @SerializedName(value = "allow_channel_owner_delete_message", alternate = ["allowChannelOwnerDeleteMessage"])
    val isAllowChannelOwnerDeleteMessage: Boolean? = null
)
