/*
 * An Rx error callback that resumes a waiting coroutine by throwing the received Throwable at its
 * suspension point.
 */
package com.zalvono.dschat.data.account

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resumeWithException

internal class OneshotFailureCallback<in T>(
    private val continuation: CancellableContinuation<T>
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        continuation.resumeWithException(throwable)
    }
}
