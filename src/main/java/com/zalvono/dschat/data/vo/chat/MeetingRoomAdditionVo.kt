/*
 * Extra meeting room details, carrying only a nullable link string.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class MeetingRoomAdditionVo(
    @SerializedName("link")
    val link: String? = null
)
