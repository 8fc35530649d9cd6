/*
 * Suspends until the Observable's first item and returns it, or throws its error, including
 * NoSuchElementException when it completes empty.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun Observable<Boolean>.awaitFirstOrError() = suspendCancellableCoroutine<Boolean> { cont ->
    val disposable = firstOrError().subscribe(
        { result -> cont.resume(result) },
        { error -> cont.resumeWithException(error) },
    )
    // Cancelling the coroutine disposes the subscription.
    cont.invokeOnCancellation { disposable.dispose() }
}
