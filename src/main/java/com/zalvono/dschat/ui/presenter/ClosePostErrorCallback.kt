/*
 * Rx error consumer that resumes the waiting continuation by throwing the received error where the
 * coroutine is suspended.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

class ClosePostErrorCallback(
    private val continuation: CancellableContinuation<Boolean>
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        continuation.resumeWithException(error)
    }
}
