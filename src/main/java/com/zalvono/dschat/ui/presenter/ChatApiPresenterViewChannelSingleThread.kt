/*
 * Waits for one Long from the Observable on the IO dispatcher. Once the owner's lifecycle reaches
 * the given state, it passes that value to onSent. Other failures are logged under errorTag.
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
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.viewChannelSingleThreadDoInLifecycle(
    observable: Observable<Long>,
    owner: LifecycleOwner,
    state: Lifecycle.State,
    onSent: (Long) -> Unit,
    errorTag: String,
) {
    try {
        val postId = withContext(Dispatchers.IO) {
            observable.oneshotAwait()
        }
        owner.lifecycle.withStateAtLeast(state) {
            onSent(postId)
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancellation stops the coroutine and is not logged as a failure.
        throw e
    } catch (e: Throwable) {
        Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", e)
        // The failure path also suspends until the state is reached, so both paths return at the
        // same lifecycle point.
        owner.lifecycle.withStateAtLeast(state) { /* no-op */ }
    }
}
