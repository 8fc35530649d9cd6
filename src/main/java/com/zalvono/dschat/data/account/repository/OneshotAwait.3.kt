package com.zalvono.dschat.data.account.repository

import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the first item of the observable arrives; the subscription is disposed
 * when the coroutine is cancelled.
 */
suspend fun <T> Observable<T>.oneshotAwait(): T = suspendCancellableCoroutine { continuation ->
    val disposable = firstOrError()
        .subscribe({
            // An empty source makes firstOrError fail with NoSuchElementException, which resumes
            // through the error branch.
            continuation.resume(it)
        }, { throwable ->
            continuation.resumeWithException(throwable)
        })
    // Stops the subscription once the coroutine is cancelled.
    continuation.invokeOnCancellation {
        disposable.dispose()
    }
}
