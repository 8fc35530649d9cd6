/*
 * Pairs a list of meeting rooms with a total count stored independently of the list's size.
 */
package com.zalvono.dschat.data.model.meet

data class MeetingRoomList(val roomList: List<MeetingRoom>, val total: Int)
