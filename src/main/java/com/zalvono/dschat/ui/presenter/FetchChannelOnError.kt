/*
 * Resumes the held continuation with the received error; a null error throws NullPointerException
 * instead.
 */
package com.zalvono.dschat.ui.presenter

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class FetchChannelOnError(private val cont: CancellableContinuation<Any?>) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        cont.resumeWithException(e!!)
    }
}
