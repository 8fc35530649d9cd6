/*
 * Error callback that resumes the held continuation with the exception, so the suspended caller
 * throws it.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class SharePostInlined1Fail<T>(private val cont: CancellableContinuation<T>) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        cont.resumeWithException(e)
    }
}
