/*
 * Resumes the suspended coroutine with the Boolean value emitted by the Rx source.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class VoteResumeCallback(val cont: CancellableContinuation<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        cont.resume(value)
    }
}
