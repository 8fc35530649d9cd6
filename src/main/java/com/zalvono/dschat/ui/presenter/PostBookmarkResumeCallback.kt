/*
 * Acts as a one-argument callback that resumes a waiting coroutine with whatever result it
 * receives.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

private class PostBookmarkResumeCallback(
    private val cont: CancellableContinuation<Any?>,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        cont.resume(result)
    }
}
