/*
 * Turns an RxJava Observable into one suspending call. It resumes with the first item or error
 * from firstOrError, so an empty source fails.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.Observable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun Observable<Long>.oneshotAwait(): Long =
    suspendCancellableCoroutine { continuation ->
        val disposable = firstOrError().subscribe(
            { value -> continuation.resume(value) },
            { error -> continuation.resumeWithException(error) }
        )
        // Cancelling the coroutine disposes the Rx subscription.
        continuation.invokeOnCancellation { disposable.dispose() }
    }
