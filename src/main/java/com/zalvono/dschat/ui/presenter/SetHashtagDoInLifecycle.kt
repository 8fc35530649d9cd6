/*
 * Awaits a Boolean observable's first value on the IO dispatcher, then calls onSent, or logs the
 * error and hands it to the view, both only once the owner's lifecycle reaches state.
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

suspend fun ChatApiPresenter.setHashtagDoInLifecycle(
    observable: Observable<Boolean>,
    owner: LifecycleOwner,
    state: Lifecycle.State,
    errorTag: String,
    onSent: () -> Unit
) {
    try {
        val sent = withContext(Dispatchers.IO) {
            setHashtagOneshotAwait(observable)
        }
        // Suspends until the lifecycle is at least state, so onSent runs no earlier.
        owner.lifecycle.withStateAtLeast(state) {
            onSent()
        }
    } catch (e: CancellationException) {
        // Cancellation is propagated instead of being reported as an error
        throw e
    } catch (e: Throwable) {
        // errorTag only prefixes the log message.
        Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", e)
        owner.lifecycle.withStateAtLeast(state) {
            mMvpView?.onError(e)
        }
    }
}
