/*
 * Names a channel tab to delete, together with a user id, each read from snake_case or camelCase
 * keys.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class ChannelTabDeleteVo(
    @SerializedName(value = "user_id", alternate = ["userId"])
    val userId: Int? = null,
    @SerializedName(value = "channel_tab_id", alternate = ["channelTabId"])
    val channelTabId: Long? = null
)
