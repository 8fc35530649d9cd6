/*
 * Turns the first Boolean from an RxJava observable into a suspending wait on the IO dispatcher,
 * then runs the callback once the lifecycle is at least the given state. Other failures are logged
 * under the tag and sent, once the lifecycle is at least that state again, to the presenter's view
 * as an error.
 */
package com.zalvono.dschat.ui.presenter

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast
import io.reactivex.Observable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.reactionDoInLifecycle(
    observable: Observable<Boolean>,
    lifecycleOwner: LifecycleOwner,
    state: Lifecycle.State,
    tag: String,
    callback: () -> Unit,
    presenter: ChatApiPresenter
) {
    // Cancellation is rethrown; any other failure is reported to the view
    val result = try {
        val voted = withContext(Dispatchers.IO) {
            // The three callback classes resume or fail this continuation, and cancelling the
            // coroutine disposes the Rx subscription.
            suspendCancellableCoroutine<Boolean> { cont ->
                val result = observable.firstOrError().subscribe(
                    VoteResumeCallback(cont),
                    VoteErrorCallback(cont)
                )
                cont.invokeOnCancellation(VoteDisposeCallback(result))
            }
        }
        lifecycleOwner.lifecycle.withStateAtLeast(state) {
            voted
            callback.invoke()
        }
        Result.success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    result.onFailure {
        Log.e(ChatApiPresenter.TAG, "$tag failed: ", it)
        lifecycleOwner.lifecycle.withStateAtLeast(state) {
            presenter.mMvpView?.onError(it)
        }
    }
}
