/*
 * Forwards every media player event collected from a flow to the fragment's adapter, holding no
 * state of its own.
 */
package com.zalvono.dschat.ui.fragment.dialog

import com.zalvono.dschat.util.audio.ChatMediaPlayerManager
import kotlinx.coroutines.flow.FlowCollector

private class MediaPlayerEventCollector(
    private val fragment: CommentDialogFragment
) : FlowCollector<ChatMediaPlayerManager.Event> {
    override suspend fun emit(value: ChatMediaPlayerManager.Event) {
        // When _adapter is null the event is dropped, not kept.
        fragment._adapter?.updateMediaPlayerEvent(value)
    }
}
