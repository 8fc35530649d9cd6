/*
 * Carries a user id, a channel tab id and a list of channel ids, read and written by Gson under
 * snake_case keys.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

/**
 * An absent channel_ids key leaves an empty list, not null.
 */
data class ChannelApplyChannelTabVo(
        @SerializedName("user_id", alternate = ["userId"])
        val userId: Int? = null,

        @SerializedName("channel_tab_id", alternate = ["channelTabId"])
        val channelTabId: Long? = null,

        @SerializedName("channel_ids", alternate = ["channelIds"])
        val channelIdList: List<Int> = listOf()

)
