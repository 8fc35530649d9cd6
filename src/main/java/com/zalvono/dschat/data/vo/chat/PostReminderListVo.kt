/*
 * Models a page of reminder posts, where "data" holds the posts together with a post id, a next
 * count and a total, each read from its snake_case or camelCase key.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class PostReminderListVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {

    data class Data(
            @SerializedName("posts")
            val postList: List<PostVo> = emptyList(),
            @SerializedName(value = "post_id", alternate = ["postId"])
            val postId: Long? = null,
            @SerializedName(value = "next_count", alternate = ["nextCount"])
            val nextCount: Int? = null,
            @SerializedName("total")
            val total: Int? = null
    )
}
