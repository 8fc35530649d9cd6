/*
 * Suspends until the observable's first value arrives on the IO dispatcher, then runs onSent once
 * the owner's lifecycle reaches at least the given state. The emitted Boolean is not used. A
 * failure is logged with errorTag and sent to the view's onError behind the same lifecycle gate,
 * while cancellation is rethrown.
 */
package com.zalvono.dschat.ui.presenter

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast
import io.reactivex.Observable
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal suspend fun ChatApiPresenter.doInLifecycleSetTeamIsJoin(
    observable: Observable<Boolean>,
    owner: LifecycleOwner,
    state: Lifecycle.State,
    errorTag: String,
    onSent: () -> Unit
) {
    runCatching {
        withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<Boolean> { cont ->
                val disposable = observable.firstOrError().subscribe(
                    { cont.resume(it) },
                    { cont.resumeWithException(it) }
                )
                // Cancelling the coroutine disposes the Rx subscription, so it does not outlive
                // the caller.
                cont.invokeOnCancellation { disposable.dispose() }
            }
        }
        // withStateAtLeast holds onSent until the lifecycle reaches the given state.
        owner.lifecycle.withStateAtLeast(state) { onSent() }
    }.onFailure { e ->
        // Cancellation propagates instead of being reported as an error
        if (e is CancellationException) throw e
        Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", e)
        owner.lifecycle.withStateAtLeast(state) {
            mMvpView?.onError(e)
        }
    }
}
