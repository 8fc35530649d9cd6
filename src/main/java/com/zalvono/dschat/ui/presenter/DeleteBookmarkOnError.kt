/*
 * Forwards the throwable it receives to a suspended coroutine, so the awaiting call resumes by
 * throwing it.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class DeleteBookmarkOnError(private val cont: CancellableContinuation<Any?>) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        cont.resumeWithException(throwable)
    }
}
