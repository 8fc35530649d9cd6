/*
 * Suspends until the Observable emits its first string, resumes with an error if it fails or
 * completes empty, and disposes the subscription when the caller is cancelled.
 */
package com.zalvono.dschat.ui.viewmodel

import io.reactivex.Observable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun Observable<String>.oneshotAwait(): String {
    return suspendCancellableCoroutine { continuation ->
        val disposable = this.firstOrError().subscribe(
            { continuation.resume(it) },
            { continuation.resumeWithException(it) }
        )
        continuation.invokeOnCancellation {
            disposable.dispose()
        }
    }
}
