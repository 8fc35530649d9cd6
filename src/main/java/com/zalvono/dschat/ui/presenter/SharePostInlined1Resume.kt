/*
 * Success callback that resumes the held continuation with the emitted value, which the suspension
 * then returns.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class SharePostInlined1Resume<T>(private val cont: CancellableContinuation<T>) : (T) -> Unit {

    override fun invoke(v: T) {
        cont.resume(v)
    }
}
