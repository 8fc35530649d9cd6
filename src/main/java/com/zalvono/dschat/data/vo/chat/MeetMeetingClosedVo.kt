/*
 * Holds the channel and meeting IDs that Gson reads for a closed meeting, from snake_case or
 * camelCase keys.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class MeetMeetingClosedVo(
    @SerializedName("channel_id", alternate = ["channelId"])
    val channelId: Int? = null,

    @SerializedName("meeting_id", alternate = ["meetingId"])
    val meetingId: String? = null
)
