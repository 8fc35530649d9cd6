/*
 * Resumes the held continuation with a result of any type, letting a success callback finish a
 * suspended call.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ReminderOriginPostSuccess(private val cont: CancellableContinuation<Any?>) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        cont.resume(result)
    }
}
