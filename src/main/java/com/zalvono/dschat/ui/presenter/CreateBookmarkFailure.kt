/*
 * Adapts an Rx error callback to a coroutine by resuming the continuation exceptionally with the
 * Throwable.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class CreateBookmarkFailure<T>(
    private val cont: CancellableContinuation<T>
) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        cont.resumeWithException(t)
    }
}
