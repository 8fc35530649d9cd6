/*
 * Success consumer that resumes the waiting continuation with the received value, which may be
 * null.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

class DeleteVoteSuccessCallback(
    private val continuation: CancellableContinuation<Any?>
) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        continuation.resume(data)
    }
}
