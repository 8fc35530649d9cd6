package com.zalvono.dschat.ui.presenter

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class ChatApiPresenter {

    companion object {
        @JvmField
        val TAG: String = ChatApiPresenter::class.java.simpleName
    }

    var mMvpView: IChatApiView? = null

    private suspend fun checkPostExistsInLifecycle(
        observable: Observable<Boolean>,
        owner: LifecycleOwner,
        minState: Lifecycle.State,
        errorTag: String,
        onSent: (Boolean) -> Unit,
    ) {
        try {
            withContext(Dispatchers.IO) { observable.oneshotAwait() }
            // Waits until the lifecycle reaches minState so view callbacks never run while the
            // owner is below it.
            owner.lifecycle.withStateAtLeast(minState) { onSent(true) }
        } catch (e: CancellationException) { // rethrow CancellationException
            throw e
        } catch (t: Throwable) {
            Log.e(TAG, "$errorTag failed: ", t)
            owner.lifecycle.withStateAtLeast(minState) {
                mMvpView?.onError(t)
            }
        }
    }

    /**
     * Suspends until the first item arrives; an Observable that completes empty fails with
     * NoSuchElementException, and later items are ignored.
     */
    private suspend fun <T : Any> Observable<T>.oneshotAwait(): T = suspendCancellableCoroutine { cont ->
        val disposable = firstOrError().subscribe(ReminderResume(cont), ReminderFailure(cont))
        // Cancelling the coroutine disposes the Rx subscription, so the upstream work stops
        // instead of resuming a dead continuation.
        cont.invokeOnCancellation(ReminderCancel(disposable))
    }

    private class ReminderResume<T>(private val cont: CancellableContinuation<T>) : (T) -> Unit {
        override fun invoke(p1: T) {
            cont.resume(p1)
        }
    }

    private class ReminderFailure<T>(private val cont: CancellableContinuation<T>) : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            cont.resumeWithException(p1)
        }
    }

    private class ReminderCancel(private val disposable: Disposable) : (Throwable?) -> Unit {
        override fun invoke(p1: Throwable?) {
            disposable.dispose()
        }
    }
}
