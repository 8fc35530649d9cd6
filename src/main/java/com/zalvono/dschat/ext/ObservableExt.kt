/*
 * Bridges RxJava Observables into coroutines. The two suspending helpers await only the first
 * emission on the IO dispatcher, one of them mapping it first. The third turns the whole stream
 * into a Flow. Each subscription is disposed when the coroutine is cancelled or the flow's
 * collector stops.
 */
package com.zalvono.dschat.ext

import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

/**
 * firstOrError fails with NoSuchElementException when the source completes empty. A custom onError
 * must resume c itself, or the caller stays suspended.
 */
suspend fun <T> Observable<T>.oneshotAwait(
    onError: (CancellableContinuation<T>, Throwable) -> Unit = { c, e -> c.resumeWithException(e) }
): T {
    return withContext(Dispatchers.IO) {
        suspendCancellableCoroutine { c ->
            val disposable = this@oneshotAwait
                .firstOrError()
                .subscribe({ c.resume(it) }, { onError(c, it) })

            c.invokeOnCancellation { disposable.dispose() }
        }
    }
}

suspend fun <T, R> Observable<T>.oneshotAwait(
    beforeResume: (T) -> R,
    onError: (CancellableContinuation<R>, Throwable) -> Unit = { c, e -> c.resumeWithException(e) }
): R {
    return withContext(Dispatchers.IO) {
        suspendCancellableCoroutine { c ->
            val disposable = this@oneshotAwait
                .firstOrError()
                .subscribe({ c.resume(beforeResume(it)) }, { onError(c, it) })

            c.invokeOnCancellation { disposable.dispose() }
        }
    }
}

fun <T> Observable<T>.multishotFlow(onError: (Throwable) -> Unit = {}): Flow<T> {
    return callbackFlow {
        val disposable = this@multishotFlow
            .doAfterTerminate { this@callbackFlow.close() }
            .subscribe(
                { trySendBlocking(it) },
                { onError(it) }
            )

        awaitClose { disposable.dispose() }
    }.flowOn(Dispatchers.IO)
}
