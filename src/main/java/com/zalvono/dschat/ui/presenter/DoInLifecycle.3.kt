package com.zalvono.dschat.ui.presenter

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * Awaits the first element of `observable` on the IO dispatcher, then passes it to `onSent` once
 * the lifecycle is at least `state`. Any failure other than cancellation is logged and handed to
 * the presenter's view via `onError(Throwable)` once the lifecycle is at least `state`.
 *
 * @param errorTag: a string used to facilitate identification of the error in Logcat
 */
suspend fun LifecycleOwner.doInLifecycle(
    observable: Observable<Long>,
    state: Lifecycle.State,
    onSent: (Long) -> Unit,
    errorTag: String,
    presenter: ChatApiPresenter
) {
    // runCatching also catches cancellation from either suspension point, so the failure handler
    // below has to rethrow it.
    runCatching {
        val result = withContext(Dispatchers.IO) {
            observable.oneshotAwait()
        }
        // Suspends until the lifecycle reaches state, so onSent never runs while the owner is
        // below it.
        lifecycle.withStateAtLeast(state) {
            onSent(result)
        }
    }.onFailure { e ->
        // Cancellation is propagated instead of being reported as an error
        if (e is CancellationException) throw e
        Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", e)
        lifecycle.withStateAtLeast(state) {
            // With no view attached, the error is only logged.
            presenter.mMvpView?.onError(e)
        }
    }
}
