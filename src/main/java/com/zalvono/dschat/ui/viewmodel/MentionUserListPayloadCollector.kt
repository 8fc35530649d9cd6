/*
 * Packs each received list into a MentionUserListPayload beside an empty list and emits it
 * downstream.
 */
package com.zalvono.dschat.ui.viewmodel

import com.zalvono.dschat.ui.state.user.MentionUserListPayload
import kotlinx.coroutines.flow.FlowCollector

@JvmInline
value class MentionUserListPayloadCollector<T>(
    private val downstream: FlowCollector<MentionUserListPayload>
) : FlowCollector<T> {
    /**
     * A value that is not a List fails the cast with ClassCastException before anything is
     * emitted.
     */
    override suspend fun emit(value: T) {
        // Wraps each emitted user list with no mentioned ids
        @Suppress("UNCHECKED_CAST")
        MentionUserListPayload(
            emptyList(),
            value as List<Nothing>
        ).apply {
            downstream.emit(this)
        }
    }
}
