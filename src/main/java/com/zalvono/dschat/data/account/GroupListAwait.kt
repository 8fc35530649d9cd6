/*
 * Suspends until the group list Observable emits once and returns that list, resuming with the
 * error if it fails or completes empty.
 */
package com.zalvono.dschat.data.account

import com.zalvono.dschat.data.local.room.entity.ChatGroupEntity
import io.reactivex.Observable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun Observable<List<ChatGroupEntity>>.awaitGroupList() = suspendCancellableCoroutine<List<ChatGroupEntity>> { continuation ->
    val disposable = firstOrError().subscribe({ groupList ->
        continuation.resume(groupList)
    }, {
        continuation.resumeWithException(it)
    })
    // Cancelling the caller disposes the subscription.
    continuation.invokeOnCancellation {
        disposable.dispose()
    }
}
