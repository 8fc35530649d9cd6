package com.zalvono.dschat.ui.presenter.helper

import io.reactivex.Observable

import kotlinx.coroutines.suspendCancellableCoroutine

// Suspends until the first emitted value; the subscription is disposed on cancellation.
suspend fun Observable<Long>.awaitViewChannel() =
    suspendCancellableCoroutine<Long> { cont ->
        val disposable = this
            .firstOrError()
            .subscribe(ViewChannelOneshotOnNext(cont), ViewChannelOneshotOnError(cont))
        // Registered after subscribing; an empty source fails the await with
        // NoSuchElementException from firstOrError.
        cont.invokeOnCancellation(ViewChannelOneshotDispose(disposable))
    }
