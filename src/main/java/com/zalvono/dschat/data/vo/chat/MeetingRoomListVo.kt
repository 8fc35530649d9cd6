/*
 * Response wrapper on BasicVo for a page of meeting room posts, where the list defaults to empty
 * and total is nullable.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class MeetingRoomListVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {
    data class Data(
        @SerializedName("posts")
        val postList: List<PostVo> = emptyList(),
        @SerializedName("total")
        val total: Int? = null
    )
}
