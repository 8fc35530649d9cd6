/*
 * Resumes the wrapped continuation successfully with whatever value it receives, null included.
 */
package com.zalvono.dschat.ui.presenter.helper

import kotlinx.coroutines.CancellableContinuation

class OneshotAwaitSuccessHandler(
    private val cont: CancellableContinuation<Any?>
) : (Any?) -> Unit {
    override fun invoke(t: Any?) {
        cont.resumeWith(Result.success(t))
    }
}
