/*
 * Suspends until the observable emits its first value and returns it, or rethrows its error; a
 * source that completes empty fails through firstOrError.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class ChatApiPresenterDeleteReactionOneshot(private val observable: Observable<Boolean>) {
    suspend operator fun invoke(): Boolean = suspendCancellableCoroutine { continuation ->
        val disposable = observable.firstOrError().subscribe(
                { continuation.resume(it) },
                { continuation.resumeWithException(it) }
        )
        // Cancelling the coroutine disposes the Rx subscription.
        continuation.invokeOnCancellation { disposable.dispose() }
    }
}
