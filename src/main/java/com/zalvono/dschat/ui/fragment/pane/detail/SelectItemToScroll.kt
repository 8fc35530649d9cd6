/*
 * Suspends while scrolling the fragment's list to an item's index, then optionally highlights it,
 * then waits for the started state before the bottom check; errors other than cancellation are
 * only logged.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import android.util.Log
import androidx.lifecycle.withStarted
import com.zalvono.dschat.ui.adapter.recycler.ChannelPostItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Scrolls the channel list to [item], optionally highlights it, and once the
 * fragment is at least started checks whether the bottom has been reached.
 */
class SelectItemToScroll(
    private val fragment: ChannelFragment,
    private val item: ChannelPostItem,
    private val isHighlight: Boolean,
    private val outerFragment: ChannelFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Without an adapter there is nothing to scroll, so it returns silently.
        val adapter = fragment._adapter ?: return
        val index = adapter.postCompoundList.indexOf(item)
        try {
            // An absent item lands in the catch below and is only logged.
            if (index == -1) throw IllegalArgumentException("Position is -1")
            val manager = fragment._layoutManager ?: return
            // True when the target is the adapter's latest created post; passed on with the anchor
            // index.
            val fromAnchor = adapter.latestCreatedPostCompound == item
            fragment.repeatScrolling(manager, fromAnchor, adapter.latestAnchorIndex, index)
            if (isHighlight) {
                adapter.activate(item)
            }
            // Suspends until the fragment is at least started, then runs the block.
            fragment.withStarted {
                with(outerFragment) { _binding.recyclerView.viewChannelWhenReachedBottom() }
            }
        } catch (e: CancellationException) {
            // Rethrown so the catch-all below does not swallow coroutine cancellation.
            throw e
        } catch (e: Throwable) {
            Log.e(ChannelFragment.TAG, "internalScrollTo failed: ", e)
        }
    }
}
