/*
 * Error callback for oneshotAwaitScheduleSearch that resumes the suspended coroutine with the Rx
 * error, so the caller of the suspend function sees it thrown.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.PostSchedule
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class FilteredScheduleSearchAwaitFailure(private val continuation: CancellableContinuation<Pair<Boolean, Map<Int, PostSchedule>>>) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        continuation.resumeWithException(error)
    }
}
