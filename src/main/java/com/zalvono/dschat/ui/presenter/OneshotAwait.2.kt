package com.zalvono.dschat.ui.presenter

import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the first value of this RxJava `Observable<Boolean>` is emitted.
 * Disposes the upstream on coroutine cancellation.
 */
suspend fun Observable<Boolean>.oneshotAwait(): Boolean =
    suspendCancellableCoroutine { cont ->
        val d = firstOrError().subscribe(
            { v -> cont.resume(v) },
            { e -> cont.resumeWithException(e) }
        )
        // On cancellation this disposes the subscription; firstOrError fails with
        // NoSuchElementException if the source completes without emitting.
        cont.invokeOnCancellation { d.dispose() }
    }
