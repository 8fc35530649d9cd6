package com.zalvono.dschat.ui.presenter.helper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

public class BookmarkPostListRefreshAction(
    private val helper: CollectionCardInfoFragmentPresenterHelper<*>,
    private val bookmarkId: Long,
) {
    //region Public

    //region Suspend
    public suspend operator fun invoke(scope: CoroutineScope) {
        // Keeps the bookmark's stored post count in step with the refreshed total.
        helper._collectionRepository.refreshBookmarkPostList(bookmarkId) { totalPosCount ->
            helper._bookmarkRepository.setBookmarkPostCount(
                bookmarkId,
                totalPosCount
            )
        }

        // Throws CancellationException if the scope was cancelled, so a cancelled refresh never
        // reports completion.
        scope.ensureActive()
        // Notify the view only once its owner has reached at least STARTED
        helper._lifecycle.owner.withStateAtLeast(Lifecycle.State.STARTED) { helper.mMvpView?.onRefreshCompleted() }
    }
    //endregion
    //endregion
}
