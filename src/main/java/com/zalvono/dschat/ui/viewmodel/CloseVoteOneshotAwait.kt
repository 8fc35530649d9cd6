package com.zalvono.dschat.ui.viewmodel

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Internal helper bridging `Observable<Boolean>` (the `closeVote(...)`
 * result) to a single-shot `Boolean`. The subscription is disposed when
 * the coroutine is cancelled.
 */
internal suspend fun Observable<Boolean>.closeVoteOneshotAwait(): Boolean =
    suspendCancellableCoroutine { cont ->
        val disposable: Disposable = firstOrError().subscribe(
            { succeeded -> cont.resume(succeeded) },
            { error -> cont.resumeWithException(error) },
        )
        // Disposing on cancellation keeps the result away from a cancelled continuation; an
        // Observable that completes empty fails with NoSuchElementException from firstOrError.
        cont.invokeOnCancellation { disposable.dispose() }
    }
