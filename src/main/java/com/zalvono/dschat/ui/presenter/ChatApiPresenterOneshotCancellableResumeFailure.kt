/*
 * Error callback that resumes the waiting continuation so the Throwable is thrown at its
 * suspension point.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class ChatApiPresenterOneshotCancellableResumeFailure(
    private val continuation: CancellableContinuation<Boolean>
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        continuation.resumeWithException(e)
    }
}
