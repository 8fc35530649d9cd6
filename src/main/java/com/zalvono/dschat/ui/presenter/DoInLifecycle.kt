/*
 * Subscribes to the Rx observable on the IO dispatcher and waits for its first value. It then
 * hands that value to onSent, or passes any failure to the presenter's view, only once the owner's
 * lifecycle is at least at state.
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

private class DoInLifecycle(
    private val observable: Observable<Boolean>,
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val onSent: (Any?) -> Unit,
    private val errorTag: String,
    private val presenter: ChatApiPresenter
) {
    suspend fun run() {
        val result = try {
            val sent = withContext(Dispatchers.IO) {
                OneshotAwait(observable).await()
            }
            // The wait suspends until the lifecycle reaches state, so onSent never runs while the
            // owner is below it.
            owner.lifecycle.withStateAtLeast(state) {
                onSent(sent)
            }
            Result.success(Unit)
        } catch (e: CancellationException) {
            // Cancellation is passed on, not reported as an error
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        // A failure from the Rx call or from onSent is logged, then reported to the view under the
        // same lifecycle wait.
        result.exceptionOrNull()?.run {
            Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", this)

            owner.lifecycle.withStateAtLeast(state) {
                presenter.mMvpView?.onError(this)
            }
        }
    }
}
