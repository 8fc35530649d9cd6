/*
 * Bridges an RxJava Observable of URI and string pairs into a coroutine; firstOrError makes an
 * Observable that completes without emitting resume the caller with an exception.
 */
package com.zalvono.dschat.ui.viewmodel

import android.net.Uri
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** Suspends until the Observable's first emission, then returns it. */
private suspend fun Observable<Pair<Uri, String>>.awaitOneshot(): Pair<Uri, String> =
    suspendCancellableCoroutine { cont ->
        val disposable: Disposable = firstOrError().subscribe(
            { cont.resume(it) },
            { cont.resumeWithException(it) }
        )
        // Disposing on cancellation stops the Rx subscription so it no longer resumes a
        // continuation that was cancelled.
        cont.invokeOnCancellation { disposable.dispose() }
    }
