/*
 * Runs an Rx request for a post id as a suspending call, then hands the id, or the error, to the
 * UI once the owner's lifecycle is at least the given state. The Rx source is bridged to a
 * cancellable coroutine on the IO dispatcher, so cancelling the caller disposes the subscription.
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

internal suspend fun ChatApiPresenter.createBookmarkLifecycle(
    observable: Observable<Long>,
    owner: LifecycleOwner,
    state: Lifecycle.State,
    onSent: (postId: Long) -> Unit,
    errorTag: String
) {
    // Cancellation is rethrown; any other failure is logged and reported to the view.
    val result = try {
        val postId = withContext(Dispatchers.IO) {
            // Only the first emission is used; an empty source fails with an error that ends up in
            // the failure branch.
            suspendCancellableCoroutine<Long> { cont ->
                val disposable = observable
                    .firstOrError()
                    .subscribe(
                        { cont.resume(it) },
                        { cont.resumeWithException(it) }
                    )
                cont.invokeOnCancellation {
                    disposable.dispose()
                }
            }
        }
        owner.lifecycle.withStateAtLeast(state) { onSent(postId) }
        Result.success(Unit)
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation is not reported to the view as an error.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    val e = result.exceptionOrNull()
    if (e != null) {
        Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", e)
        owner.lifecycle.withStateAtLeast(state) {
            mMvpView?.onError(e)
        }
    }
}
