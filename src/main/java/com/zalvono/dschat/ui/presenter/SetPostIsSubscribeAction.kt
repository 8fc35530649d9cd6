/*
 * Waits on an IO thread for the first value of a Boolean observable, then runs the callback once
 * the lifecycle owner reaches the given state. Errors are logged under the tag and sent to the
 * presenter's view, also gated on that state.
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class SetPostIsSubscribeAction(
    private val observable: Observable<Boolean>,
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val errorTag: String,
    private val onSent: () -> Unit,
    private val presenter: ChatApiPresenter
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // An observable that completes without emitting makes firstOrError fail, so it ends in
            // the error branch below.
            val sent: Boolean = withContext(Dispatchers.IO) {
                // Bridge the Rx observable into the coroutine, disposing it if the coroutine is cancelled
                suspendCancellableCoroutine { cont ->
                    val disposable = observable.firstOrError().subscribe(
                        { cont.resume(it) },
                        { cont.resumeWithException(it) }
                    )
                    cont.invokeOnCancellation { disposable.dispose() }
                }
            }
            // Suspends until the owner reaches the state, so onSent never runs on a view below it.
            owner.withStateAtLeast(state) { onSent() }
        } catch (cancellationException: CancellationException) {
            // Rethrown so that cancellation propagates instead of being logged and shown to the
            // view as an error.
            throw cancellationException
        } catch (e: Throwable) {
            Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", e)
            owner.withStateAtLeast(state) { presenter.mMvpView?.onError(e) }
        }
    }
}
