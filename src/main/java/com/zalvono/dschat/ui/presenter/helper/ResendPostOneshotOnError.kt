/*
 * Rx error callback that resumes the awaiting coroutine with the error, such as firstOrError's
 * NoSuchElementException on an empty source.
 */
package com.zalvono.dschat.ui.presenter.helper

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

class ResendPostOneshotOnError<T>(
    private val cont: CancellableContinuation<T>
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        cont.resumeWithException(e)
    }
}
