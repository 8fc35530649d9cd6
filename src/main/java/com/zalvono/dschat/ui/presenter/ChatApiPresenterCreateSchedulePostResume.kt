/*
 * Success callback that resumes the held continuation with the received value, completing the
 * suspended coroutine.
 */
package com.zalvono.dschat.ui.presenter

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ChatApiPresenterCreateSchedulePostResume(private val cont: CancellableContinuation<Any?>) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        cont.resume(value)
    }
}
