package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.PostSchedule
import io.reactivex.Observable
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Transform an Observable of search results to a one-shot
 * suspending function. Any new value is ignored.
 */
internal suspend fun Observable<Pair<Boolean, Map<Int, PostSchedule>>>.oneshotAwaitScheduleSearch():
    Pair<Boolean, Map<Int, PostSchedule>> = suspendCancellableCoroutine { continuation ->

    val resume = FilteredScheduleSearchAwaitResume(continuation)
    val failure = FilteredScheduleSearchAwaitFailure(continuation)

    // Only the first pair is kept; completing without an emission fails with
    // NoSuchElementException.
    val disposable = this.firstOrError().subscribe({ resume(it) }, { failure(it) })
    // Cancelling the caller disposes the subscription and stops the source.
    continuation.invokeOnCancellation(FilteredScheduleSearchAwaitDispose(disposable))
}
