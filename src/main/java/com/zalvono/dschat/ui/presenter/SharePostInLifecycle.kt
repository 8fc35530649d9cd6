/*
 * Waits off the main thread for the observable's first emission, bridged into a coroutine by the
 * resume and dispose helpers. Then it runs the callback once the owner reaches the given lifecycle
 * state. Failures other than cancellation are logged and passed to the presenter's view at that
 * state.
 */
package com.zalvono.dschat.ui.presenter

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast
import io.reactivex.Observable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Single-fire async operation that waits for [observable] and then executes [onSent] at [state].
 */
suspend fun CoroutineScope.sharePostInLifecycle(
    observable: Observable<Boolean>,
    owner: LifecycleOwner,
    state: Lifecycle.State,
    errorTag: String,
    onSent: () -> Unit,
    presenter: ChatApiPresenter
) {
    runCatching {
        withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<Boolean> { cont ->
                val disposable = observable.firstOrError().subscribe(ResumeWithValue(cont), ResumeWithError(cont))
                cont.invokeOnCancellation(DisposeOnCancel(disposable))
            }
        }
        owner.withStateAtLeast(state) { onSent() }
    }.onFailure { e ->
        // Cancellation is propagated instead of being reported to the view
        if (e is CancellationException) throw e
        Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", e)
        // The error reaches the view only once the owner is at least in the given state, and it is
        // dropped if the view is null.
        owner.withStateAtLeast(state) { presenter.mMvpView?.onError(e) }
    }
}
