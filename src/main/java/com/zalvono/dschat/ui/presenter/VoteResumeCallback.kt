/*
 * Callback that resumes a suspended coroutine with the given value, which may be null.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resume

class VoteResumeCallback(private val cont: kotlinx.coroutines.CancellableContinuation<Any?>) :
        (Any?) -> Unit {
    override fun invoke(value: Any?) {
        cont.resume(value)
    }
}
