/*
 * Suspends until the observable emits its first post list, then resumes with that list or with the
 * error. An observable that completes without emitting fails through firstOrError.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun Observable<List<ChatPostEntity>>.oneshotAwait() =
    suspendCancellableCoroutine<List<ChatPostEntity>> { continuation ->
        val disposable = firstOrError()
            .subscribe(
                { postEntityList -> continuation.resume(postEntityList) },
                { throwable -> continuation.resumeWithException(throwable) },
            )
        // Cancelling the coroutine disposes the subscription, so the result stops being delivered.
        continuation.invokeOnCancellation { disposable.dispose() }
    }
