/*
 * An Rx success callback that resumes a waiting coroutine with the emitted value as its result.
 */
package com.zalvono.dschat.data.account

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resume

internal class OneshotSuccessCallback<in T>(
    private val continuation: CancellableContinuation<T>
) : (T) -> Unit {

    override fun invoke(t: T) {
        continuation.resume(t)
    }
}
