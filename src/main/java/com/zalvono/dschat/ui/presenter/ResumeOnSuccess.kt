/*
 * Success callback that resumes the held coroutine continuation with a successful Result carrying
 * the received event, which may be null.
 */
package com.zalvono.dschat.ui.presenter

import kotlinx.coroutines.CancellableContinuation

class ResumeOnSuccess(
    private val cont: CancellableContinuation<Any?>
) : (Any?) -> Unit {
    override operator fun invoke(event: Any?) {
        cont.resumeWith(Result.success(event))
    }
}
