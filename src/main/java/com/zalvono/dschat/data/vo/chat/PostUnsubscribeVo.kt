/*
 * Holds a post unsubscription payload decoded by Gson, where keys match in snake_case or camelCase
 * and every property is nullable; unlike the subscribe payload, it has no comment count or
 * executor id.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.chat.delegate.IChannelCommonDataVo

data class PostUnsubscribeVo(

    @SerializedName(value = "channel_id", alternate = ["channelId"]) override val channelId: Int?,
    @SerializedName(value = "disable_system_post", alternate = ["disableSystemPost"]) override val isDisabledSystemPost: Boolean?,
    @SerializedName(value = "channel_order_time", alternate = ["channelOrderTime"]) val channelOrderTime: Long?,
    @SerializedName(value = "post_id", alternate = ["postId"]) val postId: Long?,
    @SerializedName(value = "user_id", alternate = ["userId"]) val userId: Int?

) : IChannelCommonDataVo
