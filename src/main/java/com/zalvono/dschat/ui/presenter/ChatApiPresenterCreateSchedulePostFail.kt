/*
 * Error callback that resumes the held continuation by throwing the received throwable into the
 * suspended coroutine.
 */
package com.zalvono.dschat.ui.presenter

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class ChatApiPresenterCreateSchedulePostFail(private val cont: CancellableContinuation<Any?>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        cont.resumeWithException(e)
    }

}
