package com.zalvono.dschat.ui.viewmodel

import io.reactivex.Observable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// Suspends until the first vote result is emitted; the subscription is disposed if the coroutine is cancelled.
private suspend fun Observable<Boolean>.awaitVoteResult(): Boolean = suspendCancellableCoroutine { continuation ->
    val disposable = firstOrError().subscribe(
        { result -> continuation.resume(result) },
        { exception -> continuation.resumeWithException(exception) },
    )

    // An empty source resumes with NoSuchElementException from firstOrError, not a default false.
    continuation.invokeOnCancellation { disposable.dispose() }
}
