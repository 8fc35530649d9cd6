/*
 * Awaits the first Boolean the observable emits, resuming the coroutine with it or throwing its
 * error.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun Observable<Boolean>.awaitDeletePost() = suspendCancellableCoroutine<Boolean> {
    val disposable = firstOrError().subscribe({ success ->
        it.resume(success)
    }, { error ->
        it.resumeWithException(error)
    })
    // Cancelling the coroutine disposes the subscription.
    it.invokeOnCancellation { disposable.dispose() }
}
