/*
 * Models a meeting or call event attached to a post, parsed from JSON with Gson. Raw values live
 * in nullable private properties, and public getters turn null into an empty string, an empty
 * list, false, or the orZero result. The event string is compared with the companion's EVENT
 * constants to classify the post. Grouping getters combine those checks for callers that decide
 * whether to show a bottom sheet.
 */
package com.zalvono.dschat.data.model

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.ext.orZero

data class PostMeet (
    @SerializedName("event")
    val event: String = "",
    @SerializedName("meeting_id")
    private val _meetingId: String? = null,
    @SerializedName("session_id")
    private val _sessionId: Long? = null,
    @SerializedName("triggered_by_uid")
    private val _triggeredByUid: Long? = null,
    @SerializedName("description")
    private val _description: String? = null,
    @SerializedName("start_time_ms")
    private val _startTimeMs: Long? = null,
    @SerializedName("end_time_ms")
    private val _endTimeMs: Long? = null,
    @SerializedName("closed_time_ms")
    private val _closedTimeMs: Long? = null,
    @SerializedName("name")
    private val _name: String? = null,
    @SerializedName("is_connected")
    private val _isConnected: Boolean? = null,
    @SerializedName("voip_uids")
    private val _voipDsmUidList: List<Long>? = null,
    @SerializedName("connect_time_ms")
    private val _connectTimeMs: Long? = null
) {
    val meetingId: String
        get() = _meetingId.orEmpty()

    val sessionId: Long
        get() = _sessionId.orZero()

    val triggeredByUid: Long
        get() = _triggeredByUid.orZero()

    val description: String
        get() = _description.orEmpty()

    val startTimeMs: Long
        get() = _startTimeMs.orZero()

    val endTimeMs : Long
        get() = _endTimeMs.orZero()

    val closedTimeMs : Long
        get() = _closedTimeMs.orZero()

    val name : String
        get() = _name.orEmpty()

    /**
     * Only an explicit true counts, so a missing is_connected key leaves this false.
     */
    val isConnected : Boolean
        get() = _isConnected == true

    /**
     * A null list from JSON becomes an empty list, so callers can iterate without a null check.
     */
    val voipDsmUidList : List<Long>
        get() = _voipDsmUidList.orEmpty()

    val connectTime : Long
        get() = _connectTimeMs.orZero()

    /**
     * The constant is compared first and must match the event exactly, including case, so an
     * unknown event string makes every isXxxEvent getter false.
     */
    val isSessionStartEvent: Boolean
        get() = EVENT_SESSION_START == event

    val isSessionUpdateEvent: Boolean
        get() = EVENT_SESSION_UPDATE == event

    val isSessionEndEvent: Boolean
        get() = EVENT_SESSION_END == event

    val isSummaryPublishedEvent: Boolean
        get() = EVENT_SUMMARY_PUBLISHED == event

    val isSummaryReadyEvent: Boolean
        get() = EVENT_SUMMARY_READY == event

    val isMeetingClosedEvent: Boolean
        get() = EVENT_MEETING_CLOSED == event

    val isCallStartEvent: Boolean
        get() = EVENT_CALL_START == event

    /**
     * call_end is split by isConnected: with is_connected true it is an ended call, and with it
     * false or absent the same event counts as cancelled instead.
     */
    val isCallEndEvent: Boolean
        get() = EVENT_CALL_END == event && isConnected

    val isCallCancelEvent: Boolean
        get() = EVENT_CALL_END == event && !isConnected

    val isCallConnectEvent: Boolean
        get() = EVENT_CALL_CONNECT == event

    /**
     * True for every recognised event except the three session events; an unrecognised event is
     * false here and in isSessionEvent.
     */
    val isNoBottomSheetEvent: Boolean
        get() = isSummaryPublishedEvent || isSummaryReadyEvent || isMeetingClosedEvent ||
                isCallStartEvent || isCallEndEvent || isCallCancelEvent || isCallConnectEvent

    val isSessionEvent: Boolean
        get() = isSessionStartEvent || isSessionUpdateEvent || isSessionEndEvent

    companion object {
        const val EVENT_SESSION_START = "session_start"
        const val EVENT_SESSION_UPDATE = "session_update"
        const val EVENT_SESSION_END = "session_end"
        const val EVENT_SUMMARY_PUBLISHED = "summary_published"
        const val EVENT_SUMMARY_READY = "summary_ready"
        const val EVENT_MEETING_CLOSED = "meeting_closed"
        const val EVENT_CALL_START = "call_start"
        const val EVENT_CALL_END = "call_end"
        const val EVENT_CALL_CONNECT = "call_connect"

        val PARAM_EVENT = "event"
        /**
         * These hold the private backing property names rather than the JSON keys, for example
         * _meetingId rather than meeting_id; only PARAM_EVENT matches its JSON key.
         */
        val PARAM_MEETING_ID = "_meetingId"
        val PARAM_SESSION_ID = "_sessionId"
        val PARAM_TRIGGERED_BY_UID = "_triggeredByUid"
        val PARAM_DESCRIPTION = "_description"
        val PARAM_START_TIME_MS = "_startTimeMs"
        val PARAM_END_TIME_MS = "_endTimeMs"
        val PARAM_CLOSED_TIME_MS = "_closedTimeMs"
        val PARAM_NAME = "_name"
        val PARAM_IS_CONNECTED = "_isConnected"
        val PARAM_VOIP_DSM_UID_LIST = "_voipDsmUidList"
        val PARAM_CONNECT_TIME_MS = "_connectTimeMs"
    }
}
