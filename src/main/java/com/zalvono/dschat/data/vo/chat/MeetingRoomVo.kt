/*
 * Response wrapper on BasicVo whose data holds a single meeting room.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class MeetingRoomVo(
    @SerializedName("data")
    val data: MeetingDataVo? = null
) : BasicVo()
