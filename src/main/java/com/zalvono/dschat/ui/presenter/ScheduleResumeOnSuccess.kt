/*
 * Resumes the wrapped continuation with each received value, in the shape of a function object
 * that fits an Rx success callback.
 */
package com.zalvono.dschat.ui.presenter

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ScheduleResumeOnSuccess(
    private val cont: CancellableContinuation<Any?>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        cont.resume(value)
    }
}
