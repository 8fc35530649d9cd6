package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resumeWithException

class VoteErrorCallback(private val cont: kotlinx.coroutines.CancellableContinuation<Any?>) :
        (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        // The suspended coroutine resumes by throwing p1 where it waits.
        cont.resumeWithException(p1)
    }
}
