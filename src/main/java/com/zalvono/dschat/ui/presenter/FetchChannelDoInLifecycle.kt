/*
 * Suspends a presenter call on one RxJava value, subscribing on the IO dispatcher and disposing
 * the subscription if the coroutine is cancelled; the value or failure reaches the view only after
 * the lifecycle gate.
 */
package com.zalvono.dschat.ui.presenter

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast
import io.reactivex.Observable
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

// Awaits the first emission on the IO dispatcher, then hands it (or the failure)
// to the UI once the owner's lifecycle has reached the target state.
suspend inline fun <T> ChatApiPresenter.fetchChannelDoInLifecycle(
    observable: Observable<T>,
    owner: LifecycleOwner,
    targetState: Lifecycle.State,
    crossinline onSent: (T) -> Unit,
    errorTag: String
) {
    try {
        val result = withContext(Dispatchers.IO) {
            // firstOrError turns an empty observable into a NoSuchElementException, which takes
            // the error branch below.
            suspendCancellableCoroutine<T> { cont ->
                val disposable = observable.firstOrError()
                        .subscribe({ result ->
                            cont.resume(result)
                        }, { error ->
                            cont.resumeWithException(error)
                        })
                cont.invokeOnCancellation {
                    disposable.dispose()
                }
            }
        }
        owner.lifecycle.withStateAtLeast(targetState) {
            onSent(result)
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancellation is neither logged nor shown to the view as an error.
        throw e
    } catch (error: Throwable) {
        Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", error)
        owner.lifecycle.withStateAtLeast(targetState) {
            // If no view is attached, the error is only logged.
            mMvpView?.onError(error)
        }
    }
}
