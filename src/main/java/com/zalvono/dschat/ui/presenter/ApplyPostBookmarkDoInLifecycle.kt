/*
 * Awaits an Rx Observable on the IO dispatcher, then delivers its value to onSent once the
 * lifecycle reaches at least lifecycleState; failures are logged and sent to the view's onError
 * under the same lifecycle gate.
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
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T : Any> ChatApiPresenter.applyPostBookmarkDoInLifecycle(
    observable: Observable<T>,
    lifecycleOwner: LifecycleOwner,
    lifecycleState: Lifecycle.State,
    onSent: (T) -> Unit,
    errorTag: String
) {
    // Cancellation is propagated; any other failure, including one raised while delivering the result, is reported.
    val outcome = try {
        val result = withContext(Dispatchers.IO) { observable.oneshotAwait() }
        // Suspends while the lifecycle is below the state, so with STARTED a stopped screen
        // receives nothing until it starts again.
        lifecycleOwner.lifecycle.withStateAtLeast(lifecycleState) {
            onSent(result)
        }
        Result.success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    outcome.onFailure { error ->
        Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", error)
        lifecycleOwner.lifecycle.withStateAtLeast(lifecycleState) {
            mMvpView?.onError(error)
        }
    }
}
