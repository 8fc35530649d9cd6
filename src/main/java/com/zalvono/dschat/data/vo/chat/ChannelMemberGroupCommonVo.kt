package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

/**
 * create/delete a group both return:
 * channel_id: 2
 * disable_system_post: false
 * executor_user_id: 2
 */
data class ChannelMemberGroupCommonVo(
        @SerializedName(value = "channel_id", alternate = ["channelId"])
        val channelId: Long? = null,
        @SerializedName(value = "disable_system_post", alternate = ["disableSystemPost"])
        val disableSystemPost: Boolean? = null,
        @SerializedName(value = "executor_user_id", alternate = ["executorUserId"])
        val executorUserId: Long? = null
)
