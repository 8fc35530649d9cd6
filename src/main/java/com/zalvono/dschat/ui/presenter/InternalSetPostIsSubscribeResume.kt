/*
 * Resumes the wrapped continuation normally with whatever value it receives, including null, as
 * the suspended call's result.
 */
package com.zalvono.dschat.ui.presenter

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class InternalSetPostIsSubscribeResume(private val cont: CancellableContinuation<Any?>) : Function1<Any?, Unit> {
    override fun invoke(e: Any?) {
        cont.resume(e)
    }
}
