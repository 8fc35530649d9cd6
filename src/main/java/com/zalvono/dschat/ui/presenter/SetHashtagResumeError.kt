package com.zalvono.dschat.ui.presenter

import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the continuation with the failure that triggered this branch.
 */
internal class SetHashtagResumeError(
    private val cont: CancellableContinuation<Any?>
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        // Same as resumeWithException; the suspension point rethrows p1 to the caller.
        cont.resumeWith(Result.failure(p1))
    }
}
