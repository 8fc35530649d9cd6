package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity

import io.reactivex.Observable

import kotlinx.coroutines.suspendCancellableCoroutine

// Suspends until the first emitted post; the subscription is disposed on cancellation.
suspend fun Observable<ChatPostEntity>.awaitResendPost() =
    suspendCancellableCoroutine<ChatPostEntity> { cont ->
        val disposable = this
            .firstOrError()
            .subscribe(ResendPostOneshotOnNext(cont), ResendPostOneshotOnError(cont))
        // Registered after subscribing so the disposable exists; an empty source fails the await
        // with NoSuchElementException from firstOrError.
        cont.invokeOnCancellation(ResendPostOneshotDispose(disposable))
    }
