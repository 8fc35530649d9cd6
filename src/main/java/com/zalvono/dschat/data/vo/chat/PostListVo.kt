/*
 * Models a response whose "data" object holds a list of posts, which stays empty when "posts" is
 * absent.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class PostListVo(
        @SerializedName("data")
        val data: Data? = null
) : BasicVo() {

    data class Data(
            @SerializedName("posts")
            val postList: List<PostVo> = emptyList()
    )
}
