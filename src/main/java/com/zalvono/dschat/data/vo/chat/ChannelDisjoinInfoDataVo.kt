/*
 * Pairs a channel id with a user id, both nullable Longs, read from either snake_case or camelCase
 * keys.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class ChannelDisjoinInfoDataVo(
        @SerializedName("channel_id", alternate = ["channelId"])
        val channelId: Long? = null,

        @SerializedName("user_id", alternate = ["userId"])
        val userId: Long? = null
)
