/*
 * Works with the cancel and error handlers; each call resumes the continuation with
 * Result.success, making data the awaiting call's return value.
 */
package com.zalvono.dschat.data.account.repository

import kotlinx.coroutines.CancellableContinuation

/**
 * 將 Rx 發出的值交回等待中的 coroutine
 */
internal class OneshotAwaitSuccessHandler(
    private val continuation: CancellableContinuation<Any>
) : (Any) -> Unit {
    override fun invoke(data: Any) {
        continuation.resumeWith(Result.success(data))
    }
}
