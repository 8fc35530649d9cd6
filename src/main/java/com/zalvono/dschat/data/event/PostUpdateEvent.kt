package com.zalvono.dschat.data.event

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.model.PostSchedule

/**
 * Sealed, so a when is exhaustive; each case carries the whole updated object, not just ids.
 */
sealed interface PostUpdateEvent {
    // A chat post was updated
    // The property 'post' stands for the updated chat post
    data class Post(
        val post: ChatPostEntity,
    ) : PostUpdateEvent

    // A schedule post was updated
    // The property 'post' stands for the updated schedule post
    data class SchedulePost(
        val post: PostSchedule,
    ) : PostUpdateEvent
}
