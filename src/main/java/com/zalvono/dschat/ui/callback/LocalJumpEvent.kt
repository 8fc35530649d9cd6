/*
 * Describes jump targets, either a post alone or a post within a thread.
 */
package com.zalvono.dschat.ui.callback

sealed interface LocalJumpEvent {

    val jumpPostId: Long

    data class Jump(override val jumpPostId: Long) : LocalJumpEvent

    /**
     * Adds jumpThreadId beside jumpPostId, and because the interface is sealed, a when over events
     * needs no else branch.
     */
    data class JumpThread(
        override val jumpPostId: Long,
        val jumpThreadId: Long
    ) : LocalJumpEvent
}
