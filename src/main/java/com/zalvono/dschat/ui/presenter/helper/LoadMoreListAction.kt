package com.zalvono.dschat.ui.presenter.helper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Loads more items and delivers the result to the view once the
 * lifecycle is at least STARTED.
 */
internal class LoadMoreListAction(
    private val loadMoreAction: suspend (anchorId: Any?) -> Result<Boolean>,
    private val anchorId: Any?,
    private val helper: CollectionCardInfoFragmentPresenterHelper<*>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val loadMoreResult = loadMoreAction(anchorId)
        // Stops here if the scope was cancelled while loading, so no result reaches the view.
        scope.ensureActive()
        // Runs immediately if already STARTED, otherwise suspends until the lifecycle reaches STARTED.
        helper._lifecycle.owner.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
            handle(loadMoreResult)
        }
    }

    private fun handle(result: Result<Boolean>) {
        result
            .onSuccess {
                helper.mMvpView?.onLoadMoreCompleted(it)
            }
        // A failed result goes to onError; nothing is delivered when no view is attached.
        result
            .exceptionOrNull()
            ?.let { helper.mMvpView?.onError(it) }
    }
}
