/*
 * Holds a channel ID list from channel_ids or channelIds, empty when absent.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class ChannelIdListVo(
    @SerializedName(value = "channel_ids", alternate = ["channelIds"])
    val channelIdList: List<Int> = listOf(),
)
