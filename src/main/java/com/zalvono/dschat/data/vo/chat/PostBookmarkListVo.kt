/*
 * Gson model whose optional "data" object holds the bookmarks listed under the key "bookmarks".
 * The list defaults to empty when that key is absent.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class PostBookmarkListVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {

    data class Data(
        @SerializedName("bookmarks")
        val bookmarkList: List<PostBookmarkVo> = emptyList()
    )
}
