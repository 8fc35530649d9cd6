/*
 * Requests more scheduled posts after the Int anchorId. It then stops if the coroutine was
 * cancelled. Otherwise it suspends until the lifecycle reaches STARTED and passes the result to
 * the view: success reports whether more exist, and failure forwards the throwable.
 */
package com.zalvono.dschat.ui.presenter.helper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast

import com.zalvono.dschat.data.account.repository.CollectionRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Loads more scheduled posts and reports the result to the view once the lifecycle is at least STARTED.
 */
internal suspend fun CoroutineScope.loadMoreSchedulePostListInlined(
    anchorId: Int,
    helper: CollectionCardInfoFragmentPresenterHelper<*>,
    collectionRepository: CollectionRepository
) {
    val loadMoreResultBeforeLifecycleState =
        collectionRepository.loadMoreSchedulePostList(anchorId)
    // The cancellation check comes before the lifecycle wait, so a cancelled load never touches
    // the view.
    ensureActive()
    helper._lifecycle.owner.withStateAtLeast(
        Lifecycle.State.STARTED,
        object : () -> Unit {

            override fun invoke() {
                // If no view is attached at this point, the result is discarded.
                loadMoreResultBeforeLifecycleState.onSuccess { hasMore ->
                    helper.mMvpView?.onLoadMoreCompleted(hasMore)
                }.onFailure { throwable ->
                    helper.mMvpView?.onError(throwable)
                }
            }
        })
}
