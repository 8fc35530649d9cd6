/*
 * Finds a post in the fragment's adapter list and scrolls to it through repeatScrolling. It can
 * then activate the post, and calls viewChannelWhenReachedBottom once the fragment is at least
 * started. Any failure other than cancellation is logged, not thrown.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import android.util.Log
import androidx.lifecycle.withStarted
import com.zalvono.dschat.ui.adapter.recycler.ChannelPostItem
import java.util.concurrent.CancellationException

class JumpPostScroller(
    private val fragment: ChannelFragment,
    private val item: ChannelPostItem,
    private val isHighlight: Boolean
) {
    suspend fun scrollTo() {
        // With no adapter, the method returns silently without logging.
        val adapter = fragment._adapter ?: return
        val position = adapter.postCompoundList.indexOf(item)

        try {
            // A post missing from the list is turned into an exception so it reaches the logging
            // catch below.
            if (position == -1) throw IllegalArgumentException("Position is -1")
            val layoutManager = fragment._layoutManager ?: return
            fragment.repeatScrolling(
                layoutManager,
                adapter.latestCreatedPostCompound == item,
                adapter.latestAnchorIndex,
                position)
            if(isHighlight) {
                adapter.activate(item)
            }

            fragment.withStarted {
                with(fragment) { _binding.recyclerView.viewChannelWhenReachedBottom() }
            }
        }
        catch (e: CancellationException) {
            throw e
        }
        catch (e: Throwable) {
            Log.e(ChannelFragment.TAG, "internalScrollTo failed: ", e)
        }
    }

}
