package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberEntity
import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberGroupEntity

import io.reactivex.Observable

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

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
