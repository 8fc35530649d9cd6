/*
 * Waits off the main thread for the first reminder-post result from an Rx observable, then passes
 * its Boolean to onSent once the owner's lifecycle reaches the given state. Errors are logged and
 * sent to the view under the same lifecycle condition.
 */
package com.zalvono.dschat.ui.presenter

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import io.reactivex.Observable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun ChatApiPresenter.checkReminderPostExistsInLifecycle(
    observable: Observable<Pair<Boolean, List<ChatPostEntity>>>,
    owner: LifecycleOwner,
    lifecycleState: Lifecycle.State,
    errorTag: String,
    onSent: (Boolean) -> Unit
) {
    try {
        // firstOrError stops after one emission, and an observable that completes without emitting
        // fails with NoSuchElementException.
        val pair = withContext(Dispatchers.IO) { awaitFirstReminderPost(observable) }
        // Only the Boolean is used; the list in the pair is ignored.
        owner.lifecycle.withStateAtLeast(lifecycleState) { onSent(pair.first) }
    } catch (e: CancellationException) {
        // Rethrown so that cancellation propagates rather than being reported as an error.
        throw e
    } catch (e: Throwable) {
        Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", e)
        owner.lifecycle.withStateAtLeast(lifecycleState) { mMvpView?.onError(e) }
    }
}

private suspend fun awaitFirstReminderPost(
    observable: Observable<Pair<Boolean, List<ChatPostEntity>>>
): Pair<Boolean, List<ChatPostEntity>> = suspendCancellableCoroutine { cont ->
    val disposable = observable
        .firstOrError()
        .subscribe(cont::resume, cont::resumeWithException)
    // Cancelling the coroutine disposes the subscription.
    cont.invokeOnCancellation { disposable.dispose() }
}
