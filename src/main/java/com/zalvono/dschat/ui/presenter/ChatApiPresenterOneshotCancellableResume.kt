/*
 * Success callback that resumes the waiting continuation with the emitted Boolean; a continuation
 * can be resumed only once.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ChatApiPresenterOneshotCancellableResume(
    private val continuation: CancellableContinuation<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        continuation.resume(value)
    }
}
