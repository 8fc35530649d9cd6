/*
 * Holds a meeting event decoded by Gson, which accepts either snake_case or camelCase keys, and
 * turns it into a PostMeet through ReflectiveModelMapper. The mapper is given a lambda that
 * supplies a value for each PostMeet parameter name. Each value comes either from a top-level
 * field or from the nested event data.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.model.PostMeet
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

data class MeetVo(
    @SerializedName("event")
    val event: String? = null,
    @SerializedName(value = "event_data", alternate = ["eventData"])
    val eventData: MeetEventDataVo? = null,
    @SerializedName(value = "meeting_id", alternate = ["meetingId"])
    val meetingId: String? = null,
    @SerializedName(value = "session_id", alternate = ["sessionId"])
    val sessionId: Long? = null,
    @SerializedName(value = "triggered_by_uid", alternate = ["triggeredByUid"])
    val triggeredByUid: Long? = null,
) {

    /**
     * Exact, case-sensitive match, so a null or differently spelled event yields false.
     */
    val isCallStartEvent: Boolean
        get() = event == "call_start"

    @Throws(IllegalArgumentException::class)
    fun toModel(): PostMeet {
        // Any parameter name not matched below gets null.
        return ReflectiveModelMapper.create(PostMeet::class) { paramName ->
            when (paramName) {
                PostMeet.PARAM_EVENT -> event
                PostMeet.PARAM_MEETING_ID -> meetingId
                PostMeet.PARAM_SESSION_ID -> sessionId
                PostMeet.PARAM_TRIGGERED_BY_UID -> triggeredByUid
                // When eventData is null, this branch and every eventData branch after it return
                // null instead of failing.
                PostMeet.PARAM_DESCRIPTION -> eventData?.description
                PostMeet.PARAM_START_TIME_MS -> eventData?.startTimeMs
                PostMeet.PARAM_END_TIME_MS -> eventData?.endTimeMs
                PostMeet.PARAM_CLOSED_TIME_MS -> eventData?.closedTimeMs
                PostMeet.PARAM_NAME -> eventData?.name
                PostMeet.PARAM_IS_CONNECTED -> eventData?.isConnected
                PostMeet.PARAM_VOIP_DSM_UID_LIST -> eventData?.voipDsmUidList
                PostMeet.PARAM_CONNECT_TIME_MS -> eventData?.connectTimeMs
                else -> null
            }
        }
    }
}
