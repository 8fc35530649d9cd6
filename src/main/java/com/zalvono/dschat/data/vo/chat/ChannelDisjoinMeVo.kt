/*
 * Carries an executor user ID, a user ID, a close flag and a channel ID list, which Gson reads
 * from either snake_case or camelCase keys; absent keys leave null or an empty list.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class ChannelDisjoinMeVo(
    @SerializedName(value = "executor_user_id", alternate = ["executorUserId"])
    val executorUserId: Int? = null,
    @SerializedName(value = "is_close", alternate = ["isClose"])
    val isClose: Boolean? = null,
    @SerializedName(value = "user_id", alternate = ["userId"])
    val userId: Int? = null,
    @SerializedName(value = "channel_ids", alternate = ["channelIds"])
    val channelIdList: List<Int> = listOf(),
) : BasicVo()
