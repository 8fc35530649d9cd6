package com.zalvono.dschat.ui.presenter

import io.reactivex.Observable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Suspends until the upstream emits its first element and returns it.
 * The subscription is disposed when the coroutine is cancelled.
 */
suspend fun <T : Any> Observable<T>.oneshotAwait(): T {
    // firstOrError makes an upstream that completes without emitting fail with
    // NoSuchElementException, so the coroutine resumes with an error instead of hanging.
    return suspendCancellableCoroutine { continuation ->
        val disposable = firstOrError().subscribe(
            {
                continuation.resume(it)
            },
            {
                continuation.resumeWithException(it)
            }
        )
        continuation.invokeOnCancellation {
            disposable.dispose()
        }
    }
}
