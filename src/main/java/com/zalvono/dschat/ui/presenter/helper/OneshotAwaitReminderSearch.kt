package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.collection.RemindPostModel
import io.reactivex.Observable
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Transform an Observable of search results to a one-shot
 * suspending function. Any new value is ignored.
 */
internal suspend fun Observable<Pair<Boolean, Map<Long, RemindPostModel>>>.oneshotAwaitReminderSearch(): Pair<Boolean, Map<Long, RemindPostModel>> =
    suspendCancellableCoroutine { continuation ->
        val resume = FilteredReminderSearchAwaitResume(continuation)
        val failure = FilteredReminderSearchAwaitFailure(continuation)

        // Only the first pair is delivered; a source that completes without emitting fails with
        // NoSuchElementException.
        val disposable = this.firstOrError().subscribe({ resume(it) }, { failure(it) })
        // On cancellation the subscription is disposed, so the source stops.
        continuation.invokeOnCancellation(FilteredReminderSearchAwaitDispose(disposable))
    }
