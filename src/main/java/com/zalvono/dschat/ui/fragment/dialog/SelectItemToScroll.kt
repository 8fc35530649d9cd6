/*
 * Scrolls the comment list to the last index of a comment, optionally activates it, then runs the
 * reached-bottom check once the lifecycle is started.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.util.Log
import androidx.lifecycle.withStarted
import com.zalvono.dschat.ui.state.post.CommentInfo
import java.util.concurrent.CancellationException

private suspend fun CommentDialogFragment.selectItemToScroll(
    commentInfo: CommentInfo,
    activate: Boolean
) {
    val adapter = _adapter ?: return
    val latestCreatedChildInfo = adapter.latestCreatedChildInfo
    // This match, with the adapter's anchor index, is handed to repeatScrolling.
    val isLatestCreated = latestCreatedChildInfo == commentInfo
    try {
        // A missing index becomes an exception, so the catch below logs it.
        val index = adapter.indexOfLast(commentInfo) ?: throw IllegalArgumentException("Position is -1")
        val lm = _layoutManager ?: return
        lm.repeatScrolling(isLatestCreated, adapter.latestAnchorIndex, index)
        if (activate) {
            adapter.activate(commentInfo)
        }
        withStarted {
            _binding.recyclerView.viewChannelWhenReachedBottom()
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still cancels instead of logging.
        throw e
    } catch (t: Throwable) {
        Log.e(CommentDialogFragment.TAG, "internalScrollTo failed: ", t)
    }
}
