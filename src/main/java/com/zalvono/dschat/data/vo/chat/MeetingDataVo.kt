/*
 * Meeting room payload that pairs an id with optional extra details such as a link.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class MeetingDataVo(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("additional")
    val additional: MeetingRoomAdditionVo? = null
)
