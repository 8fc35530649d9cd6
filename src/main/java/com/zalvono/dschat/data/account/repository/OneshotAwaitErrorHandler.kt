/*
 * Error callback for an Rx-backed await that resumes the suspended coroutine with Result.failure
 * holding the received error.
 */
package com.zalvono.dschat.data.account.repository

import kotlinx.coroutines.CancellableContinuation

internal class OneshotAwaitErrorHandler(
    private val continuation: CancellableContinuation<Any>
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        continuation.resumeWith(Result.failure(e))
    }
}
