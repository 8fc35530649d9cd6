package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.collection.BookmarkPostModel
import io.reactivex.Observable
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Transform an Observable of search results to a one-shot
 * suspending function. Any new value is ignored.
 */
internal suspend fun Observable<Map<Long, BookmarkPostModel>>.oneshotAwaitBookmarkSearch(): Map<Long, BookmarkPostModel> =
    suspendCancellableCoroutine { continuation ->
        val resume = FilteredBookmarkSearchAwaitResume(continuation)
        val failure = FilteredBookmarkSearchAwaitFailure(continuation)

        // Only the first emission is taken; a source that completes without emitting fails with
        // NoSuchElementException.
        val disposable = this.firstOrError().subscribe({ resume(it) }, { failure(it) })
        // Cancelling the coroutine disposes the subscription, which stops the source.
        continuation.invokeOnCancellation(FilteredBookmarkSearchAwaitDispose(disposable))
    }
