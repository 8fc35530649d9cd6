package com.zalvono.dschat.ui.presenter

import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the continuation with the failure that triggered this branch.
 */
internal class SetHashtagResumeError(
    private val cont: CancellableContinuation<Any?>
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Same as resumeWithException; the suspension point rethrows error to the caller.
        cont.resumeWith(Result.failure(error))
    }
}
