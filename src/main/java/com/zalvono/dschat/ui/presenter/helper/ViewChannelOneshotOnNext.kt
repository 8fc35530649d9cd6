/*
 * Rx success callback that resumes the awaiting coroutine with the first value, cast unchecked to
 * T.
 */
package com.zalvono.dschat.ui.presenter.helper

import kotlinx.coroutines.CancellableContinuation

class ViewChannelOneshotOnNext<T>(
    private val cont: CancellableContinuation<T>
) : (Any) -> Unit {
    override fun invoke(t: Any) {
        cont.resumeWith(Result.success(t as T))
    }
}
