package com.zalvono.dschat.ui.presenter

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast
import io.reactivex.Observable
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Waits on the IO dispatcher for the first item of [observable], then runs [onSent] with it once the
 * lifecycle of [lifecycleOwner] is at least [lifecycleState]. Any failure is logged with [errorTag]
 * and handed to [onError] under the same lifecycle gate; cancellation is passed on unchanged.
 */
suspend fun doInLifecycleBlock(
    observable: Observable<Any?>,
    lifecycleOwner: LifecycleOwner,
    lifecycleState: Lifecycle.State,
    onSent: (Any?) -> Unit,
    errorTag: String,
    onError: (Throwable) -> Unit,
) {
    val result = try {
        val x = withContext(Dispatchers.IO) {
            // An empty observable fails firstOrError with NoSuchElementException, which reaches
            // onError like any other failure.
            suspendCancellableCoroutine { cont: CancellableContinuation<Any?> ->
                val disp = observable.firstOrError().subscribe({ x -> cont.resume(x) }, { e -> cont.resumeWithException(e) })
                // Disposing on cancellation keeps the Rx subscription from outliving the
                // coroutine.
                cont.invokeOnCancellation { disp.dispose() }
            }
        }
        // This stays inside the try, so an exception thrown by onSent is also routed to onError.
        lifecycleOwner.withStateAtLeast(lifecycleState) { onSent.invoke(x) }
        Result.success(Unit)
    } catch (e: CancellationException) {
        // Rethrown so that cancellation never turns into an onError call.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    if (result.isFailure) {
        Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", result.exceptionOrNull())
        lifecycleOwner.withStateAtLeast(lifecycleState) { onError.invoke(result.exceptionOrNull()!!) }
    }
}
