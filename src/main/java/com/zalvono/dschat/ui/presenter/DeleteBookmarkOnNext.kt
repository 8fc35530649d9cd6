/*
 * Resumes the wrapped coroutine with the value it receives, so the suspended call returns that
 * value.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class DeleteBookmarkOnNext(private val cont: CancellableContinuation<Any?>) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        cont.resume(result)
    }
}
