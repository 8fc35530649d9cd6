/*
 * Holds a post subscription payload decoded by Gson, where each key is read under its snake_case
 * name or its camelCase alternate, and an absent key leaves its nullable property null.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.chat.delegate.IChannelCommonDataVo

/**
 * The JSON key executor_user_id is read into triggerUserId, kept apart from userId.
 */
data class PostSubscribeVo(

    @SerializedName(value = "channel_id", alternate = ["channelId"]) override val channelId: Int?,
    @SerializedName(value = "disable_system_post", alternate = ["disableSystemPost"]) override val isDisabledSystemPost: Boolean?,
    @SerializedName(value = "channel_order_time", alternate = ["channelOrderTime"]) val channelOrderTime: Long?,
    @SerializedName(value = "comment_count", alternate = ["commentCount"]) val commentCount: Int?,
    @SerializedName(value = "executor_user_id", alternate = ["executorUserId"]) val triggerUserId: Int?,
    @SerializedName(value = "post_id", alternate = ["postId"]) val postId: Long?,
    @SerializedName(value = "user_id", alternate = ["userId"]) val userId: Int?

) : IChannelCommonDataVo
