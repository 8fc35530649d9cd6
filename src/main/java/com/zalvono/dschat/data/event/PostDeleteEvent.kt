package com.zalvono.dschat.data.event

/**
 * Sealed, so a when is exhaustive; only Comment requires a thread id, and Schedule has no channel.
 */
sealed interface PostDeleteEvent {
    // A chat post was deleted
    data class Post(
        val channelId: Int,
        val postId: Long,
        val threadId: Long?,
    ) : PostDeleteEvent

    // A chat comment was deleted
    data class Comment(
        val channelId: Int,
        val postId: Long,
        val threadId: Long,
    ) : PostDeleteEvent

    // A schedule post was deleted
    data class Schedule(val cronjobId: Int) : PostDeleteEvent
}
