/*
 * Bridges an RxJava Boolean source into a coroutine and sends the outcome either to a success
 * callback or to the presenter's view. Failures other than cancellation are logged under the
 * presenter's tag, prefixed with the caller's errorTag, before they are reported.
 */
package com.zalvono.dschat.ui.presenter

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast
import io.reactivex.Observable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ChatApiPresenterDeleteReactionLifecycle(
        private val observable: Observable<Boolean>,
        private val lifecycleOwner: LifecycleOwner,
        private val lifecycleState: Lifecycle.State,
        private val errorTag: String,
        private val onSent: () -> Unit,
        private val presenter: ChatApiPresenter
) {
    // Awaits the observable on IO, then reports the outcome once the lifecycle is at least in the given state.
    suspend operator fun invoke() {
        try {
            val sent = withContext(Dispatchers.IO) { ChatApiPresenterDeleteReactionOneshot(observable)() }
            lifecycleOwner.lifecycle.withStateAtLeast(lifecycleState) { ChatApiPresenterDeleteReactionOnSent(sent, onSent)() }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the coroutine ends it normally and is never logged or
            // shown to the view as an error.
            throw e
        } catch (e: Throwable) {
            Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", e)
            // As on the success path, this waits for the lifecycle state before touching the view.
            lifecycleOwner.lifecycle.withStateAtLeast(lifecycleState) { ChatApiPresenterDeleteReactionOnError(e, presenter)() }
        }
    }
}
