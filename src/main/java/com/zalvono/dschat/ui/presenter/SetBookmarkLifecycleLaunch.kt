package com.zalvono.dschat.ui.presenter

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast
import io.reactivex.Observable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Convert an RxJava `Observable<Boolean>` into a coroutine-scoped call and deliver
 * the result to the view callbacks on the main thread.
 *
 * Structure:
 * - SetBookmarkAwaitFirst: converts Observable<Boolean> → Boolean (suspendCancellableCoroutine)
 * - SetBookmarkOnSent: () -> Unit that calls onSent(result) once the lifecycle reaches [state]
 * - SetBookmarkOnError: () -> Unit that calls presenter.mMvpView?.onError(e) once the lifecycle reaches [state]
 * - This class: stitches the three together and manages the try/catch
 */
class SetBookmarkLifecycleLaunch(
    private val observable: Observable<Boolean>,
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val onSent: (Boolean) -> Unit,
    private val errorTag: String,
    private val presenter: ChatApiPresenter
) {
    /**
     * Suspend body.
     *
     * - Compute on Dispatchers.IO (no lifecycle gate).
     * - lifecycle.withStateAtLeast delivers the result to the UI on the main thread.
     * onSent fires only when lifecycle >= state;
     * onError fires only when lifecycle >= state.
     * Cancellation is rethrown, every other failure is logged and reported.
     */
    suspend fun run() {
        try {
            // Only the await runs on IO; the lifecycle wait afterwards runs on the caller's
            // dispatcher.
            val result = withContext(Dispatchers.IO) { SetBookmarkAwaitFirst(observable).await() }
            // If the owner is destroyed before reaching state, withStateAtLeast throws a
            // cancellation exception, which the next catch rethrows, and onSent never runs.
            owner.lifecycle.withStateAtLeast(state, (SetBookmarkOnSent(onSent, result)))
        } catch (e: CancellationException) {
            // Rethrown so a cancelled job is not logged or reported as an error.
            throw e
        } catch (e: Throwable) {
            Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", e)
            // An empty observable's NoSuchElementException also lands here and reaches the view
            // once lifecycle is at least state.
            owner.lifecycle.withStateAtLeast(state, (SetBookmarkOnError(e, presenter)))
        }
    }
}
