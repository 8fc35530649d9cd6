/*
 * Value callback that resumes the held continuation with whatever it receives, null included.
 */
package com.zalvono.dschat.ui.presenter

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class FetchChannelOnNext(private val cont: CancellableContinuation<Any?>) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        cont.resume(value)
    }
}
