/*
 * Carries an updated channel tab together with a user id, each read from snake_case or camelCase
 * keys.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class ChannelTabUpdateVo(
    @SerializedName(value = "user_id", alternate = ["userId"])
    val userId: Int? = null,
    @SerializedName(value = "channel_tab", alternate = ["channelTab"])
    val channelTab: ChannelTabVo? = null
)
