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
 * Waits on [Dispatchers.IO] for the first value of the vote-create [observable],
 * then hands it to [onSent] once [owner] has reached at least [lifecycleState].
 *
 * Cancellation is rethrown unchanged. Any other failure is logged with
 * [errorTag] and reported to the view, again only once [owner] has reached
 * at least [lifecycleState].
 */
suspend fun ChatApiPresenter.createVoteInLifecycle(
    observable: Observable<Boolean>,
    owner: LifecycleOwner,
    lifecycleState: Lifecycle.State,
    onSent: (Boolean) -> Unit,
    errorTag: String
) {
    try {
        val confirmed = withContext(Dispatchers.IO) {
            // firstOrError turns the stream into one value; an empty stream becomes a
            // NoSuchElementException and reaches the error branch.
            suspendCancellableCoroutine<Boolean> { cont ->
                val disposable = observable
                    .firstOrError()
                    .subscribe(
                        { result -> cont.resume(result) },
                        { throwable -> cont.resumeWithException(throwable) }
                    )
                // Disposing on cancellation stops the upstream request instead of leaving it
                // running after the caller is gone.
                cont.invokeOnCancellation { disposable.dispose() }
            }
        }
        // Runs after leaving IO, so onSent only runs once the owner reaches lifecycleState.
        owner.withStateAtLeast(lifecycleState) { onSent(confirmed) }
    } catch (c: CancellationException) {
        // Must precede the Throwable catch, or cancellation would be logged and shown as an error.
        throw c
    } catch (t: Throwable) {
        Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", t)
        owner.withStateAtLeast(lifecycleState) {
            // With no attached view the error is only logged.
            mMvpView?.onError(t)
        }
    }
}
