/*
 * Adapts a Unit callback so that calling it resumes a suspended, cancellable coroutine.
 */
package com.zalvono.dschat.ui.viewmodel

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

private class SendDeleteUploadedFileResumer(private val cont: CancellableContinuation<Any>): (Unit) -> Unit {
    override fun invoke(value: Unit) {
        cont.resume(value)
    }
}
