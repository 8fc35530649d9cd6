/*
 * Describes one meeting event as Gson reads it, accepting either snake_case or camelCase keys for
 * each multi-word field. Every field is nullable with a null default, so an absent key leaves its
 * field null.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "connected" maps to isConnected, and "voip_uids" maps to voipDsmUidList. The time
 * fields are Long values whose names end in Ms.
 */
data class MeetEventDataVo(
    @SerializedName("description")
    val description: String? = null,

    @SerializedName("end_time_ms", alternate = ["endTimeMs"])
    val endTimeMs: Long? = null,

    @SerializedName("meeting_id", alternate = ["meetingId"])
    val meetingId: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("session_id", alternate = ["sessionId"])
    val sessionId: Int? = null,

    @SerializedName("start_time_ms", alternate = ["startTimeMs"])
    val startTimeMs: Long? = null,

    @SerializedName("triggered_by_uid", alternate = ["triggeredByUid"])
    val triggeredByUid: Int? = null,

    @SerializedName("closed_time_ms", alternate = ["closedTimeMs"])
    val closedTimeMs: Long? = null,

    @SerializedName("connected", alternate = ["isConnected"])
    val isConnected: Boolean? = null,

    @SerializedName("voip_uids", alternate = ["voipUids"])
    val voipDsmUidList: List<Long>? = null,

    @SerializedName("connect_time_ms", alternate = ["connectTimeMs"])
    val connectTimeMs: Long? = null
)
