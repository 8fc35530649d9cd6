/*
 * Turns an Rx Observable into a suspending call that returns its first emitted value.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class OneshotAwait(private val observable: Observable<Boolean>) {
    suspend fun await(): Boolean =
        suspendCancellableCoroutine { cont ->
            val disposable = observable.firstOrError().subscribe(
                { cont.resume(it) },
                { cont.resumeWithException(it) }
            )
            // Drop the Rx subscription when the coroutine is cancelled
            cont.invokeOnCancellation { disposable.dispose() }
        }
}
