package com.zalvono.dschat.ui.fragment.pane.detail

import android.util.Log
import androidx.lifecycle.withStarted
import com.zalvono.dschat.ui.adapter.recycler.ChannelPostItem
import kotlinx.coroutines.CancellationException

/**
 * Scroll to specific [ChannelPostItem]
 * @param item post is including in adapter's [ChannelAdapter.postCompoundList]
 * @param isHighlight if effect highlight the post or not.
 * @param onAfterScroll operating after the scrolling function be called
 */
internal suspend fun ChannelFragment.internalScrollTo(
    item: ChannelPostItem,
    isHighlight : Boolean,
    onAfterScroll: () -> Unit
) {
    // runCatching also catches CancellationException. The onFailure block rethrows it, so
    // cancelling the coroutine still stops this function.
    runCatching {
        val adapter = _adapter ?: return@runCatching
        val position = adapter.postCompoundList.indexOf(item)
        // A post missing from the list is logged as a failure instead of scrolling to -1.
        if (position == -1) throw IllegalArgumentException("Position is -1")

        // If there is no adapter or layout manager, this returns quietly. It skips the highlight
        // and onAfterScroll.
        val manager = _layoutManager ?: return@runCatching

        repeatScrolling(
            manager = manager,
            isLatestPost = adapter.latestCreatedPostCompound == item,
            latestAnchorIndex = adapter.latestAnchorIndex,
            position = position
        )

        if (isHighlight) adapter.activate(item)

        // Suspends until the lifecycle is at least STARTED, so the callback never runs while
        // stopped.
        lifecycle.withStarted { onAfterScroll() }
    }
        .onFailure {
            if (it is CancellationException) {
                throw it
            }
            Log.e(ChannelFragment.TAG, "internalScrollTo failed: ", it)
        }
}
