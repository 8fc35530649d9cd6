/*
 * Suspends until the observable's first item of type T; an error or an empty completion is thrown
 * instead.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> setPostReminderOneshotAwait(observable: Observable<T>) = suspendCancellableCoroutine<T> { cont ->
    val single = observable.firstOrError()
    val disposable = single.subscribe(
        { cont.resume(it) },
        { cont.resumeWithException(it!!) }
    )

    // Cancellation disposes the upstream subscription.
    cont.invokeOnCancellation {
        disposable.dispose()
    }
}
