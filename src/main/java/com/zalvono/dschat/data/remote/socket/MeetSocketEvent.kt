/*
 * Holds the Meet socket event names as compile-time string constants shared by emitters and
 * listeners.
 */
package com.zalvono.dschat.data.remote.socket

object MeetSocketEvent {
    const val NOTIFY_CALL_CONNECTED = "notifyCallConnected"
    const val NOTIFY_MEETING_START = "notifyMeetingStart"
    const val NOTIFY_MEETING_END = "notifyMeetingEnd"
    const val DISCONNECT_BY_SERVER = "disconnectedByServer"
}
