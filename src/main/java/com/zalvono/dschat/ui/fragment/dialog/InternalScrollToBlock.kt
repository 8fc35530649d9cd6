/*
 * The fragment's adapter and layout manager are read when the block runs. If either is null, it
 * returns without scrolling, highlighting or calling the callback.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.util.Log
import androidx.lifecycle.withStarted
import com.zalvono.dschat.ui.state.post.CommentInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Scrolls the comment list to [info], optionally highlights it and runs [onAfterScroll]
 * once the fragment is at least started. Failures other than cancellation are logged.
 */
class InternalScrollToBlock(
    private val fragment: CommentDialogFragment,
    private val info: CommentInfo,
    private val isHighlight: Boolean,
    private val onAfterScroll: () -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val adapter = fragment._adapter ?: return
        // This is checked before scrolling. repeatScrolling gets it together with the adapter's
        // latest anchor index and the target position.
        val isLatest = adapter.latestCreatedChildInfo == info
        try {
            // A null index becomes an IllegalArgumentException, which the Throwable catch below
            // logs instead of passing on.
            val position = requireNotNull(adapter.indexOfLast(info)) { "Position is -1" }
            val layoutManager = fragment._layoutManager ?: return
            with(fragment) { layoutManager.repeatScrolling(
                isLatest,
                adapter.latestAnchorIndex,
                position
            ) }
            if (isHighlight) {
                adapter.activate(info)
            }
            // Suspends until the fragment is at least STARTED, so the callback runs only after
            // scrolling and highlighting.
            fragment.withStarted { onAfterScroll() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e(CommentDialogFragment.TAG, "internalScrollTo failed: ", e)
        }
    }
}
