package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** Resumes the coroutine with the emitted value. */
private class SetReactionResumeCallback(private val cont: CancellableContinuation<Any?>) :
    (Any?) -> Unit {
    /**
     * firstOrError emits at most once, so this resumes only once.
     */
    override fun invoke(it: Any?) {
        cont.resume(it)
    }
}
