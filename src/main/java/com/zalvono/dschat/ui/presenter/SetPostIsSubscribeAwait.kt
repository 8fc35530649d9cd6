package com.zalvono.dschat.ui.presenter

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// Suspends until the first emitted value; disposes the subscription when the coroutine is cancelled.
suspend fun Observable<Boolean>.oneshotAwait(): Boolean = suspendCancellableCoroutine { continuation ->
    val disposable = firstOrError().subscribe(
        Consumer<Boolean> { continuation.resume(it) },
        Consumer<Throwable> { continuation.resumeWithException(it) },
    )
    // An empty source makes firstOrError fail with NoSuchElementException, so the caller resumes
    // with that exception instead of waiting forever.
    continuation.invokeOnCancellation { disposable.dispose() }
}
