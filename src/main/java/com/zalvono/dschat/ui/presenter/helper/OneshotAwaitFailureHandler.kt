/*
 * Resumes the wrapped continuation with a failure that carries the received throwable, which must
 * not be null.
 */
package com.zalvono.dschat.ui.presenter.helper

import kotlinx.coroutines.CancellableContinuation

class OneshotAwaitFailureHandler(
    private val cont: CancellableContinuation<Any?>
) : (Throwable?) -> Unit {
    override fun invoke(t: Throwable?) {
        cont.resumeWith(Result.failure(t!!))
    }
}
