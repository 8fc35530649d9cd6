/*
 * Turns one Rx emission into a suspending result. Errors, including any thrown by onSent, are
 * logged and reach the view only when they are alert-type exceptions. Cancellation is always
 * rethrown.
 */
package com.zalvono.dschat.ui.presenter

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.exception.IActivityAlertableException
import com.zalvono.dschat.data.exception.NotInChannelOrChatException
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

// Awaits the first value on IO, then hands the value or the failure to the UI
// once the owner is at least in [state].
internal suspend fun ChatApiPresenter.runInLifecycle(
    observable: Observable<Boolean>,
    lifecycle: LifecycleOwner,
    state: Lifecycle.State,
    onSent: (Boolean) -> Unit,
    errTag: String,
) {
    // The failure is reported after the try block, so an exception thrown while reporting is not
    // caught again here.
    var e: Throwable? = null
    try {
        val value = withContext(Dispatchers.IO) {
            // firstOrError turns an empty observable into NoSuchElementException, which gets
            // logged but is not shown to the view.
            suspendCancellableCoroutine<Boolean> { cont ->
                val disposable: Disposable = observable.firstOrError().subscribe(
                    { cont.resume(it) },
                    { cont.resumeWithException(it!!) })
                // Disposing unsubscribes, so the observable stops once the coroutine is cancelled.
                cont.invokeOnCancellation {
                    disposable.dispose()
                }
            }
        }
        lifecycle.lifecycle.withStateAtLeast(state) {
            onSent(value)
        }
    } catch (cancel: CancellationException) {
        // Rethrown so that cancellation ends the caller instead of being logged as a failure.
        throw cancel
    } catch (ex: Throwable) {
        e = ex
    }
    e?.let {
        Log.e(ChatApiPresenter.TAG, "$errTag failed: ", it)
        lifecycle.lifecycle.withStateAtLeast(state) {
            if (it is NotInChannelOrChatException || it is IActivityAlertableException) {
                mMvpView?.onError(it)
            }
        }
    }
}
