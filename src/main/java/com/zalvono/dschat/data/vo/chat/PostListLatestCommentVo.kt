/*
 * Models a response whose data object holds a list of PostVo under the comments key, empty when
 * that key is absent.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class PostListLatestCommentVo(
        @SerializedName("data")
        val data: Data? = null
) : BasicVo() {

    /* nested class */
    data class Data(
            @SerializedName("comments")
            val commentList: List<PostVo> = emptyList()
    )
}
