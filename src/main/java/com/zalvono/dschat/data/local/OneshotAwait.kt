package com.zalvono.dschat.data.local

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity

import io.reactivex.Observable

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Return one shot value and should be avoided from the looping observable.
 * Throw exception if receiving error or Observable is empty
 * */
internal suspend fun Observable<Map<Int, @JvmSuppressWildcards ChatChannelEntity>>.oneshotAwait(): Map<Int, ChatChannelEntity> {
    // Only the first emitted map is taken, so a source that keeps emitting still resumes this
    // coroutine exactly once.
    return suspendCancellableCoroutine { continuation ->
        val subscriber = firstOrError().subscribe(
            { continuation.resume(it) },
            { continuation.resumeWithException(it) })

        // Cancelling the caller disposes the Rx subscription, so no subscription outlives the
        // coroutine.
        continuation.invokeOnCancellation { subscriber.dispose() }
    }
}
