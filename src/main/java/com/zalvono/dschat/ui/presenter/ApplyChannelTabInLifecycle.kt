/*
 * Awaits the first Boolean from an Observable on the IO dispatcher, then runs onSent, or logs the
 * failure and passes it to the view; both run only once the owner reaches the given state.
 */
package com.zalvono.dschat.ui.presenter

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast
import io.reactivex.Observable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun ChatApiPresenter.applyChannelTabInLifecycle(
    errorTag: String,
    observable: Observable<Boolean>,
    owner: LifecycleOwner,
    state: Lifecycle.State,
    onSent: () -> Unit,
) {
    runCatching {
        // The emitted value is discarded; an empty or failing stream throws here, so onSent is
        // skipped, and a throw from onSent is also reported below.
        withContext(Dispatchers.IO) { observable.awaitFirstOrError() }
        owner.withStateAtLeast(state) {
            onSent()
        }
    }.onFailure { e ->
        // Cancellation is propagated instead of being reported as an error
        if (e is CancellationException) throw e
        Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", e)
        owner.withStateAtLeast(state) {
            mMvpView?.onError(e)
        }
    }
}
