package com.zalvono.dschat.data.account

import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** Awaits the first item (or the error) of Observable.firstOrError, disposing the subscription on cancellation */
internal suspend inline fun <T> Observable<T>.oneshotAwait(): T = suspendCancellableCoroutine {
    // An empty completion resumes with NoSuchElementException from firstOrError.
    val disposable = firstOrError().subscribe({ value -> it.resume(value) }, { e -> it.resumeWithException(e) })
    // Without disposal, the subscription outlives a cancelled caller.
    it.invokeOnCancellation { disposable.dispose() }
}
