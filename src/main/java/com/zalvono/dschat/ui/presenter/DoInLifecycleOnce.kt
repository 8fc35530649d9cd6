package com.zalvono.dschat.ui.presenter

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import io.reactivex.Observable
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Awaits the first item of the observable on the IO dispatcher and hands it to onSent once the
 * owner's lifecycle is at least in the given state. Failures other than cancellation are logged
 * and reported to the view.
 */
internal suspend inline fun ChatApiPresenter.doInLifecycle(
    observable: Observable<ChatPostEntity>,
    owner: LifecycleOwner,
    lifecycleState: Lifecycle.State,
    crossinline onSent: (ChatPostEntity) -> Unit,
    errorTag: String
) {
    try {
        val result = withContext(Dispatchers.IO) {
            // firstOrError turns an empty observable into NoSuchElementException, so the error
            // path runs instead of suspending forever.
            suspendCancellableCoroutine<ChatPostEntity> { continuation ->
                val disposable = observable.firstOrError().subscribe(
                    { continuation.resume(it) },
                    { continuation.resumeWithException(it) }
                )
                // Disposing on cancellation stops the subscription from resuming a continuation
                // that is already cancelled.
                continuation.invokeOnCancellation { disposable.dispose() }
            }
        }
        // Delivery waits for the required lifecycle state, so onSent is not run below that state.
        withStateAtLeastChecked(owner, lifecycleState) {
            onSent(result)
        }
    } catch (e: CancellationException) {
        // Rethrowing keeps cancellation, including a destroyed lifecycle, from being logged or
        // shown as an error.
        throw e
    } catch (e: Throwable) {
        Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", e)
        // A destroyed lifecycle here throws a cancellation out of the catch block, so onError is
        // skipped.
        withStateAtLeastChecked(owner, lifecycleState) {
            mMvpView?.onError(e)
        }
    }
}

/**
 * Runs the task once the owner's lifecycle is at least in minState; minState must be CREATED or
 * greater, and a destroyed lifecycle aborts with a cancellation.
 */
private suspend inline fun withStateAtLeastChecked(
    owner: LifecycleOwner,
    minState: Lifecycle.State,
    crossinline task: () -> Unit
) {
    val lifecycle = owner.lifecycle
    lifecycle.withStateAtLeast(minState) {
        task()
    }
}
