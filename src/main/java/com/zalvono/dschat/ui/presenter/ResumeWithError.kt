/*
 * Rx error consumer that resumes a suspended coroutine by throwing the received error there.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.functions.Consumer
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class ResumeWithError<T>(private val cont: CancellableContinuation<T>) : Consumer<Throwable> {
    override fun accept(t: Throwable) = cont.resumeWithException(t)
}
