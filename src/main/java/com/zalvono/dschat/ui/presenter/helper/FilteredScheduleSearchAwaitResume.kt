/*
 * Success callback for oneshotAwaitScheduleSearch that resumes the suspended coroutine with the
 * first emitted pair of flag and schedule map, returned by the suspend function.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.PostSchedule
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class FilteredScheduleSearchAwaitResume(private val continuation: CancellableContinuation<Pair<Boolean, Map<Int, PostSchedule>>>) :
    (Pair<Boolean, Map<Int, PostSchedule>>) -> Unit {
    override fun invoke(result: Pair<Boolean, Map<Int, PostSchedule>>) {
        continuation.resume(result)
    }
}
