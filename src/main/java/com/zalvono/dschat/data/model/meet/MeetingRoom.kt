/*
 * Extracts meeting rooms from posts that carry meet data with a non-blank id.
 */
package com.zalvono.dschat.data.model.meet

import com.zalvono.dschat.data.vo.chat.PostVo

data class MeetingRoom(
    val meetingId: String,
    val name: String,
) {
    companion object {
        fun newListInstance(postVoList: List<PostVo>): List<MeetingRoom> {
            // mapNotNull drops skipped posts and keeps their order; e.g. three posts, one without
            // meet data and one with id " ", give one room.
            return postVoList.mapNotNull { postVo ->
                postVo.propVo?.meet?.toModel()
                    ?.takeIf { it.meetingId.isNotBlank() }
                    ?.let { meet ->
                        MeetingRoom(
                            meetingId = meet.meetingId,
                            name = meet.name,
                        )
                    }
            }
        }
    }
}
