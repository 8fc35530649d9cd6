/*
 * Error callback that resumes the held coroutine continuation with a failed Result wrapping the
 * received throwable.
 */
package com.zalvono.dschat.ui.presenter

import kotlinx.coroutines.CancellableContinuation

class ResumeOnFailure(private val cont: CancellableContinuation<Any?>) : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
        cont.resumeWith(Result.failure(error))
    }
}
