/*
 * Adapts a cancellable continuation into a one-argument function that resumes the suspended
 * coroutine with its value.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class EditSchedulePostResume(val cont: CancellableContinuation<Any?>) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Invoke at most once: resuming an already resumed continuation throws.
        cont.resume(value)
    }
}
