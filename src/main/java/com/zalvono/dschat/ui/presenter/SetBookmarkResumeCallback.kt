/*
 * Resumes the wrapped continuation with the value passed in, for use as an Rx success callback.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class SetBookmarkResumeCallback<T>(
    private val cont: CancellableContinuation<T>
) : (T) -> Unit { override fun invoke(value: T) { cont.resume(value) } }
