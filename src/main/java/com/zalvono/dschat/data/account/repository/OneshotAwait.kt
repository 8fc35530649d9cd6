package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberEntity
import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberGroupEntity
import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import io.reactivex.functions.Consumer

/**
 * Suspends until the observable emits its first item (or fails), disposing the
 * subscription when the coroutine is cancelled.
 */
suspend fun Observable<Pair<List<ChatChannelMemberEntity>, List<ChatChannelMemberGroupEntity>>>.oneshotAwait(): Pair<List<ChatChannelMemberEntity>, List<ChatChannelMemberGroupEntity>> =
    suspendCancellableCoroutine { continuation ->
        val subscription = firstOrError()
            .subscribe({ value ->
                continuation.resume(value)
            }, { error ->
                continuation.resumeWithException(error)
            })
        // Without this, cancelling the coroutine would leave the Rx subscription running. Because
        // of firstOrError, an observable that completes without emitting resumes with
        // NoSuchElementException instead of suspending forever.
        continuation.invokeOnCancellation {
            subscription.dispose()
        }
    }

/**
 * Only the first item is awaited, and cancelling the coroutine disposes the subscription.
 */
@JvmName("oneshotAwaitAny")
internal suspend fun Observable<Any>.oneshotAwait(): Any = suspendCancellableCoroutine { cont ->
    val disposable = firstOrError().subscribe(Consumer<Any>(OneshotAwaitSuccessHandler(cont)), Consumer<Throwable>(OneshotAwaitErrorHandler(cont)))
    cont.invokeOnCancellation(OneshotAwaitCancelHandler(disposable))
}

/**
 * Suspends until the first item of the observable arrives; the subscription is disposed
 * when the coroutine is cancelled.
 */
@JvmName("oneshotAwaitGeneric")
suspend fun <T> Observable<T>.oneshotAwait(): T = suspendCancellableCoroutine { continuation ->
    val disposable = firstOrError()
        .subscribe({
            // An empty source makes firstOrError fail with NoSuchElementException, which resumes
            // through the error branch.
            continuation.resume(it)
        }, { throwable ->
            continuation.resumeWithException(throwable)
        })
    // Stops the subscription once the coroutine is cancelled.
    continuation.invokeOnCancellation {
        disposable.dispose()
    }
}
