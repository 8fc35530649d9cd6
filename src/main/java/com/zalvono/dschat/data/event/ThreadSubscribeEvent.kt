package com.zalvono.dschat.data.event

/**
 * Every case exposes channelId and threadId, so handlers can read them without matching the case;
 * Unsubscribe names no user.
 */
sealed interface ThreadSubscribeEvent {
    val channelId: Int
    val threadId: Long

    // The user subscribed to a thread
    data class SelfSubscribe(
        override val channelId: Int,
        override val threadId: Long,
        val userId: Int,
    ) : ThreadSubscribeEvent

    // Another user triggered a subscription to a thread
    data class OtherSubscribe(
        override val channelId: Int,
        override val threadId: Long,
        val triggerUserId: Int,
    ) : ThreadSubscribeEvent

    // Unsubscribed from a thread
    data class Unsubscribe(
        override val channelId: Int,
        override val threadId: Long,
    ) : ThreadSubscribeEvent
}
