/*
 * Gson model for a delete response whose top-level bookmark id is read from "bookmark_id" or
 * "bookmarkId".
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class PostBookmarkDeleteVo(
    @SerializedName(value = "bookmark_id", alternate = ["bookmarkId"])
    val bookmarkId: Long? = null
) : BasicVo()
