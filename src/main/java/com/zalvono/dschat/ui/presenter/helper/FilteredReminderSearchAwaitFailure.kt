/*
 * Error callback for oneshotAwaitReminderSearch that resumes the suspended coroutine with the Rx
 * error, so the caller of the suspend function sees it as a thrown exception.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.collection.RemindPostModel
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class FilteredReminderSearchAwaitFailure(private val continuation: CancellableContinuation<Pair<Boolean, Map<Long, RemindPostModel>>>) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        continuation.resumeWithException(error)
    }
}
