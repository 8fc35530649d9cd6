/*
 * Suspends until the Boolean observable first emits, returning that value or rethrowing its error.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun Observable<Boolean>.awaitDeletePostVote() = suspendCancellableCoroutine<Boolean> {
    // Completing without items resumes with an error from firstOrError.
    val disposable = firstOrError().subscribe({ success ->
        it.resume(success)
    }, { error ->
        it.resumeWithException(error)
    })
    it.invokeOnCancellation { disposable.dispose() }
}
