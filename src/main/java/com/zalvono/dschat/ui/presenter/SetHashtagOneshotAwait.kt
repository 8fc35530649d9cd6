/*
 * Bridges an RxJava Observable to a suspending call that returns its first Boolean, or throws if
 * it errors or completes without items.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

@Suppress("BlockingMethodInNonBlockingContext")
suspend fun setHashtagOneshotAwait(observable: Observable<Boolean>) = suspendCancellableCoroutine<Boolean> { cont ->
    val single = observable.firstOrError()
    val disposable = single.subscribe(
        { cont.resume(it) },
        { cont.resumeWithException(it!!) }
    )

    // Cancelling the coroutine disposes the subscription.
    cont.invokeOnCancellation {
        disposable.dispose()
    }
}
