/*
 * Wraps a continuation as a one-argument function that resumes the suspended coroutine by throwing
 * each received throwable.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/** Resumes the coroutine with the throwable. */
private class SetReactionErrorCallback(private val cont: CancellableContinuation<Any?>) :
    (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        cont.resumeWithException(e)
    }
}
