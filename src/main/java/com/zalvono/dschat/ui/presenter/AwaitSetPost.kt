/*
 * Awaits the first ChatPostEntity the observable emits, resuming with it or with the stream's
 * error.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun Observable<ChatPostEntity>.awaitSetPost() = suspendCancellableCoroutine<ChatPostEntity> {
    val disposable = firstOrError().subscribe({ chatPost ->
        it.resume(chatPost)
    }, { error ->
        it.resumeWithException(error)
    })

    // Cancelling the coroutine disposes the Rx subscription, stopping further callbacks.
    it.invokeOnCancellation { disposable.dispose() }
}
