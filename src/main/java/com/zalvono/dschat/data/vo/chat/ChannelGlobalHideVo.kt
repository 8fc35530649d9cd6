/*
 * Holds one optional channel ID, accepting snake_case or camelCase keys.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class ChannelGlobalHideVo(
    @SerializedName(value = "channel_id", alternate = ["channelId"])
    val channelId: Int? = null,
)
