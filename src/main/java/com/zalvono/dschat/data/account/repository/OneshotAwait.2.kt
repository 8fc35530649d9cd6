package com.zalvono.dschat.data.account.repository

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Only the first item is awaited, and cancelling the coroutine disposes the subscription.
 */
internal suspend fun Observable<Any>.oneshotAwait(): Any = suspendCancellableCoroutine { cont ->
    val disposable = firstOrError().subscribe(Consumer<Any>(OneshotAwaitSuccessHandler(cont)), Consumer<Throwable>(OneshotAwaitErrorHandler(cont)))
    cont.invokeOnCancellation(OneshotAwaitCancelHandler(disposable))
}
