/*
 * Resumes the held continuation with the given error, so the suspended caller throws it; a
 * continuation may be resumed only once.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class ReminderOriginPostFailure(private val cont: CancellableContinuation<Any?>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        cont.resumeWithException(error)
    }
}
