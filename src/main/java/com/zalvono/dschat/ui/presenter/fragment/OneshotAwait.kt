package com.zalvono.dschat.ui.presenter.fragment

import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

// Suspends until the first item arrives; the subscription is disposed if the coroutine is cancelled.
private suspend fun Observable<Any>.oneshotAwait() =
    suspendCancellableCoroutine<Any?> { cont ->
        val disposable = firstOrError()
            .subscribe(
                { cont.resume(it) },
                { cont.resumeWithException(it) }
            )
        // If the Observable completes without emitting, firstOrError fails with
        // NoSuchElementException, and the coroutine resumes with that exception.
        cont.invokeOnCancellation { disposable.dispose() }
    }
