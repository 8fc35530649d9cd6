/*
 * Suspends until an observable of posts emits its first item, then returns it; an error, or
 * completion with no items, resumes the caller with an exception instead.
 */
package com.zalvono.dschat.data.remote.socket

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

class OneshotAwaitPost(
    private val observable: Observable<ChatPostEntity>
) {

    suspend operator fun invoke(scope: CoroutineScope): ChatPostEntity =
        suspendCancellableCoroutine { continuation ->
            val disposable = observable
                .firstOrError()
                .subscribe(
                    OneshotAwaitOnSuccess(continuation),
                    OneshotAwaitOnError(continuation)
                )
            // Cancelling the coroutine disposes the subscription, so the stream stops delivering
            // to a continuation nobody awaits.
            continuation.invokeOnCancellation(OneshotAwaitOnDispose(disposable))
        }
}
