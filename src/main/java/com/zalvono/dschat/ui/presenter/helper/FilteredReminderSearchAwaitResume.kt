/*
 * Success callback for oneshotAwaitReminderSearch that resumes the suspended coroutine with the
 * first emitted pair of flag and reminder map, which the suspend function then returns.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.collection.RemindPostModel
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class FilteredReminderSearchAwaitResume(private val continuation: CancellableContinuation<Pair<Boolean, Map<Long, RemindPostModel>>>) :
    (Pair<Boolean, Map<Long, RemindPostModel>>) -> Unit {
    override fun invoke(result: Pair<Boolean, Map<Long, RemindPostModel>>) {
        continuation.resume(result)
    }
}
