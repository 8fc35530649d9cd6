/*
 * Awaits the first Int from the observable on the IO dispatcher, then calls onSent once the
 * owner's lifecycle is at least the given state. Any failure other than cancellation is logged
 * with errorTag as its prefix and passed to the view's onError, behind the same lifecycle check.
 */
package com.zalvono.dschat.ui.presenter

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

class SchedulePostLifecycleLambda(
    private val observable: Observable<Int>,
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val errorTag: String,
    private val onSent: (Int) -> Unit,
    private val presenter: ChatApiPresenter
) {
    suspend fun invokeSuspend() {
        runCatching {
            val value = withContext(Dispatchers.IO) { SchedulePostOneshotAwaitLambda(observable).invokeAwait() }
            // Suspends until the state is reached. An exception thrown by onSent is caught by
            // runCatching and reported like a failed request.
            owner.lifecycle.withStateAtLeast(state) {
                onSent(value)
            }
        }.onFailure { e ->
            // Cancellation is propagated instead of being reported as an error
            if (e is CancellationException) throw e
            Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", e)
            owner.lifecycle.withStateAtLeast(state) {
                presenter.mMvpView?.onError(e)
            }
        }
    }
}
