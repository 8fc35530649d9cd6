/*
 * Rx success consumer that resumes the waiting continuation with the emitted closed flag as its
 * result.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

class ClosePostSuccessCallback(
    private val continuation: CancellableContinuation<Boolean>
) : (Boolean) -> Unit {

    override fun invoke(isClosed: Boolean) {
        continuation.resume(isClosed)
    }
}
