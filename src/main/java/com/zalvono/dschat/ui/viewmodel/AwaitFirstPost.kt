package com.zalvono.dschat.ui.viewmodel

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import io.reactivex.Observable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// Suspends until the first post is emitted; the subscription is disposed if the coroutine is cancelled.
private suspend fun Observable<ChatPostEntity>.awaitFirstPost(): ChatPostEntity = suspendCancellableCoroutine { continuation ->
    val disposable = firstOrError().subscribe(
        { result -> continuation.resume(result) },
        { exception -> continuation.resumeWithException(exception) },
    )

    // If the source completes without a post, firstOrError resumes with NoSuchElementException
    // instead of a value.
    continuation.invokeOnCancellation {
        disposable.dispose()
    }
}
