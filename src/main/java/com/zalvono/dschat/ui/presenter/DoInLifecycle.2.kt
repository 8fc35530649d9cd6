package com.zalvono.dschat.ui.presenter

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Suspend function to make API call and invoke [onSent] with its result while [owner] is at least in [state] `Lifecycle.State`.
 * Errors are logged and surfaced through the view's `onError`.
 */
suspend fun <T : Any> ChatApiPresenter.doInLifecycle(
    observable: Observable<T>,
    owner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.CREATED,
    onSent: (t: T) -> Unit,
    errorTag: String
) {
    val r: Result<Unit> = try {
        val value: T = withContext(Dispatchers.IO) { // off the main dispatcher
            // Only the first emission counts; an empty observable fails with
            // NoSuchElementException, reported like other errors.
            suspendCancellableCoroutine<T> { cont ->
                val d: Disposable = observable.firstOrError()
                    .subscribe({ cont.resume(it) }) { cont.resumeWithException(it) }
                cont.invokeOnCancellation { d.dispose() } // Cancels the RxJava Single when cancelled
            }
        }
        // Suspends until owner reaches state, then runs onSent on the main thread.
        owner.withStateAtLeast(state) { onSent(value) }
        Result.success(Unit)
    } catch (e: CancellationException) { // propagate cancellation
        // Must precede the Throwable catch, or cancellation would reach the view as an error.
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }
    r.onFailure { t: Throwable ->
        Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", t)
        // Waits for the same state as onSent before showing the error.
        owner.withStateAtLeast(state) { mMvpView?.onError(t) }
    }
}
