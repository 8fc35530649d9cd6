/*
 * Waits for the observable's first Boolean on the IO dispatcher, then passes it to onSent once the
 * owner's lifecycle is at least state. Any other failure is logged under errorTag and sent to the
 * view's onError, also held until that lifecycle state.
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

suspend fun ChatApiPresenter.setVoteInlined1(
    observable: Observable<Boolean>,
    owner: LifecycleOwner,
    state: Lifecycle.State,
    onSent: (Boolean) -> Unit,
    errorTag: String
) {
    try {
        val sent = withContext(Dispatchers.IO) { observable.oneshotAwait() }
        owner.withStateAtLeast(state) { onSent(sent) }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that it is not logged or shown as an error.
        throw e
    } catch (e: Throwable) {
        Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", e)
        owner.withStateAtLeast(state) { mMvpView?.onError(e) }
    }
}
