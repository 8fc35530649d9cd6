/*
 * Adapts an Rx success callback to a coroutine by resuming the continuation with the emitted
 * value.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class CreateBookmarkResume<T>(
    private val cont: CancellableContinuation<T>
) : (T) -> Unit {
    override fun invoke(updated: T) {
        cont.resume(updated)
    }
}
