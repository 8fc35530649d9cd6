package com.zalvono.dschat.ui.viewmodel

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Internal helper bridging `Observable<Boolean>` (the `deleteVote(...)`
 * result) to a single-shot `Boolean`. The subscription is disposed when
 * the coroutine is cancelled.
 */
internal suspend fun Observable<Boolean>.deleteVoteOneshotAwait(): Boolean =
    suspendCancellableCoroutine { cont ->
        val disposable: Disposable = firstOrError().subscribe(
            { succeeded -> cont.resume(succeeded) },
            { error -> cont.resumeWithException(error) },
        )
        // Without this, cancelling the caller leaves the subscription live until the first item or
        // error arrives; firstOrError ends it only then.
        cont.invokeOnCancellation { disposable.dispose() }
    }
