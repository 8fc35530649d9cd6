/*
 * Wraps a continuation so that an Rx error callback resumes the suspended coroutine by throwing
 * that error.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class SetBookmarkFailureCallback<T>(
    private val cont: CancellableContinuation<T>
) : (Throwable) -> Unit { override fun invoke(error: Throwable) { cont.resumeWithException(error) } }
