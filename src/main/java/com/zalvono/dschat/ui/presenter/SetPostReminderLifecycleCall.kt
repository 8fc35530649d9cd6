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

/**
 * Lifecycle-aware call: awaits the first item of [observable] on IO, then delivers [onSent] on Main when
 * [owner]'s lifecycle is at least [state]. If this fails, the error is logged and passed to the
 * presenter's view `onError` on Main under the same lifecycle guard.
 * Cancellation of the surrounding coroutine is rethrown.
 */
internal class SetPostReminderLifecycleCall(
    private val observable: Observable<Boolean>,
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val onSent: (Boolean) -> Unit,
    private val errorTag: String,
    private val presenter: ChatApiPresenter
) {
    suspend fun run() {
        // Any failure, including one thrown by onSent, becomes a Result so reporting happens
        // outside the try.
        val result = try {
            val sent = withContext(Dispatchers.IO) {
                // firstOrError turns an empty observable into NoSuchElementException, which takes
                // the error path.
                suspendCancellableCoroutine<Boolean> { cont ->
                    val disposable = observable.firstOrError().subscribe(
                        { cont.resume(it) },
                        { cont.resumeWithException(it) }
                    )
                    // Stop the subscription when the coroutine is cancelled
                    cont.invokeOnCancellation { disposable.dispose() }
                }
            }
            // Suspends until owner reaches state; a destroyed lifecycle throws a
            // CancellationException, rethrown below.
            owner.withStateAtLeast(state) { onSent(sent) }
            Result.success(Unit)
        } catch (e: CancellationException) {
            // Rethrown before the Throwable catch so cancellation is never reported as an error.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        result.exceptionOrNull()?.let { e ->
            Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", e)
            owner.withStateAtLeast(state) { presenter.mMvpView?.onError(e) }
        }
    }
}
