/*
 * Response wrapper whose nested data holds channel, thread and user ids plus lastViewCommentAt.
 * Every field is nullable with a null default, so absent JSON keys stay null.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class ChannelViewCommentAtVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {
    data class Data(
        @SerializedName(value = "channel_id", alternate = ["channelId"])
        val channelId: Int? = null,
        @SerializedName(value = "last_view_comment_at", alternate = ["lastViewCommentAt"])
        val lastViewCommentAt: Long? = null,
        @SerializedName(value = "thread_id", alternate = ["threadId"])
        val threadId: Long? = null,
        @SerializedName(value = "user_id", alternate = ["userId"])
        val userId: Int? = null
    )
}
