/*
 * Loads the next page of a bookmark's posts from offset, then passes the Result to
 * LoadMoreCompletedAction once the lifecycle owner is at least STARTED.
 */
package com.zalvono.dschat.ui.presenter.helper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class LoadMoreBookmarkCoroutine(
    private val anchorId: Any,
    private val helper: CollectionCardInfoFragmentPresenterHelper<*>,
    private val bookmarkId: Long,
    private val offset: Int
) : (suspend (CoroutineScope) -> Unit) {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // A SetBookmarkPostCountCoroutine for the same bookmark is handed to the repository as its
        // post-count callback.
        val result = helper._collectionRepository.loadMoreBookmarkPostList(
            bookmarkId, offset, SetBookmarkPostCountCoroutine(helper, bookmarkId)::invoke)
        // Throws if the scope was cancelled while loading, so no view update follows.
        coroutineScope.ensureActive()

        // Deliver the result only once the owner is at least STARTED
        helper._lifecycle.owner.withStateAtLeast(Lifecycle.State.STARTED) {
            LoadMoreCompletedAction(result, helper).invoke()
        }
    }
}
