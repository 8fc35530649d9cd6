/*
 * Fetches the next page of reminder posts after anchorId, then checks for cancellation, then waits
 * until the lifecycle is at least STARTED before handing the outcome to the helper's view as
 * either a completion flag or an error.
 */
package com.zalvono.dschat.ui.presenter.helper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast

import com.zalvono.dschat.data.account.repository.CollectionRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Loads more reminder posts and reports the result to the view once the lifecycle is at least STARTED.
 */
internal suspend fun CoroutineScope.loadMoreReminderListInlined(
    anchorId: Long,
    helper: CollectionCardInfoFragmentPresenterHelper<*>,
    collectionRepository: CollectionRepository
) {
    val loadMoreResultBeforeLifecycleState =
        collectionRepository.loadMoreReminderPostList(anchorId)
    // Throws CancellationException if the scope was cancelled during the fetch, so no lifecycle
    // wait or view call follows.
    ensureActive()
    helper._lifecycle.owner.withStateAtLeast(
        Lifecycle.State.STARTED,
        object : () -> Unit {

            override fun invoke() {
                // The view may be null; in that case the outcome is dropped without notice.
                loadMoreResultBeforeLifecycleState.onSuccess { hasMore ->
                    helper.mMvpView?.onLoadMoreCompleted(hasMore)
                }.onFailure { throwable ->
                    helper.mMvpView?.onError(throwable)
                }
            }
        })
}
