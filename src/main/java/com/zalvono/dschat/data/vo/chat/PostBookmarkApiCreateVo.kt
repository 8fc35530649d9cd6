/*
 * Gson model for a bookmark-create response whose optional "data" object holds a bookmark id, read
 * from "bookmark_id" or "bookmarkId".
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class PostBookmarkApiCreateVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {

    data class Data(
        @SerializedName(value = "bookmark_id", alternate = ["bookmarkId"])
        val bookmarkId: Long? = null
    )
}
