/*
 * Suspends until an RxJava Observable emits its first value and returns it; an error, or
 * completion with no value, throws instead.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.Observable

import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun awaitClosePost(observable: Observable<Boolean>): Boolean {
    return suspendCancellableCoroutine { continuation ->
        val success = ClosePostSuccessCallback(continuation)
        val fail = ClosePostErrorCallback(continuation)
        val disposable = observable.firstOrError().subscribe(success, fail)

        val dispose = ClosePostDisposeCallback(disposable)
        // Cancelling the coroutine disposes the Rx subscription.
        continuation.invokeOnCancellation(dispose)
    }
}
