/*
 * Turns the first item of an Rx observable into a suspend result. An error, or completion with no
 * item, resumes the caller with an exception.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.Observable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SchedulePostOneshotAwaitLambda(private val observable: Observable<Int>) {
    suspend fun invokeAwait(): Int = suspendCancellableCoroutine { cont ->
            val disposable = observable.firstOrError().subscribe(
                { value -> cont.resume(value) },
                { error -> cont.resumeWithException(error) }
            )
            // Cancelling the waiting coroutine disposes the Rx subscription.
            cont.invokeOnCancellation { disposable.dispose() }
        }
}
