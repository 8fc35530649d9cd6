/*
 * Resumes the continuation with the Rx error, so the suspended coroutine throws it.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class VoteErrorCallback(val cont: CancellableContinuation<Boolean>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        cont.resumeWithException(error)
    }
}
