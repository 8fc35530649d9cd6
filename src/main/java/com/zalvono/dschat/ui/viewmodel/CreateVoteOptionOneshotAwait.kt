package com.zalvono.dschat.ui.viewmodel

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Internal helper bridging `Observable<String>` (the `createVoteOption(...)`
 * result) to a single-shot `String`. The subscription is disposed when
 * the coroutine is cancelled.
 */
internal suspend fun Observable<String>.createVoteOptionOneshotAwait(): String =
    suspendCancellableCoroutine { cont ->
        val disposable: Disposable = firstOrError().subscribe(
            { id -> cont.resume(id) },
            { error -> cont.resumeWithException(error) },
        )
        // Only the first emitted id is used and later items are dropped; completing without one
        // surfaces NoSuchElementException to the caller.
        cont.invokeOnCancellation { disposable.dispose() }
    }
