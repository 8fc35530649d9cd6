package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resumeWithException

class VoteErrorCallback(private val cont: kotlinx.coroutines.CancellableContinuation<Any?>) :
        (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // The suspended coroutine resumes by throwing error where it waits.
        cont.resumeWithException(error)
    }
}
