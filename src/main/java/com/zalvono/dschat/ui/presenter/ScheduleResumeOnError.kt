/*
 * Throws each received error into the wrapped continuation, in the shape of a function object that
 * fits an Rx error callback.
 */
package com.zalvono.dschat.ui.presenter

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class ScheduleResumeOnError(
    private val cont: CancellableContinuation<Any?>
) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        cont.resumeWithException(t)
    }
}
