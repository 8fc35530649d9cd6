/*
 * Runs one schedule-post check and delivers its outcome only after the lifecycle owner reaches
 * minState. The observable's first value is awaited on the IO dispatcher.
 * CheckSchedulePostExistsSent then hands its Boolean to onSent. Any other error is logged under
 * errorTag and routed through CheckSchedulePostExistsFailed.
 */
package com.zalvono.dschat.ui.presenter

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.model.PostSchedule
import io.reactivex.Observable
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

suspend fun checkSchedulePostExistsInLifecycle(
    observable: Observable<Pair<Boolean, List<PostSchedule>>>,
    lifecycleOwner: LifecycleOwner,
    minState: Lifecycle.State,
    errorTag: String,
    onSent: (Boolean) -> Unit,
    presenter: ChatApiPresenter
) {
    try {

        val result = withContext(Dispatchers.IO) {
            // Waits for the first emission and disposes the subscription when the coroutine is cancelled
            suspendCancellableCoroutine<Pair<Boolean, List<PostSchedule>>> { cont ->
                val d = observable.firstOrError()
                    .subscribe(
                        { cont.resume(it) },
                        { cont.resumeWithException(it) }
                    )
                // Disposing here keeps the Rx subscription from outliving a cancelled coroutine.
                cont.invokeOnCancellation { d.dispose() }
            }
        }
        lifecycleOwner.withStateAtLeast(minState) {
            CheckSchedulePostExistsSent(result, onSent)()
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancellation ends the coroutine instead of being reported as an error.
        throw e
    } catch (e: Throwable) {
        // If the observable completes without a value, firstOrError fails with
        // NoSuchElementException, and that failure lands here.
        Log.e(ChatApiPresenter.TAG, "$errorTag failed: ", e)
        lifecycleOwner.withStateAtLeast(minState) {
            CheckSchedulePostExistsFailed(e, presenter)()
        }
    }
}
