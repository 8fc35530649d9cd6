/*
 * Resumes the wrapped continuation exceptionally, so the suspended caller receives the given
 * throwable at its suspension point.
 */
package com.zalvono.dschat.ui.presenter

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class InternalSetPostIsSubscribeFailure(private val cont: CancellableContinuation<Any?>) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        cont.resumeWithException(e)
    }
}
