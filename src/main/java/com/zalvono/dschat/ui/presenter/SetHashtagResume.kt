package com.zalvono.dschat.ui.presenter

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the continuation with the emitted value on success.
 */
internal class SetHashtagResume(
    private val cont: CancellableContinuation<Any?>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // A second resume throws, so the source must deliver at most one value.
        cont.resume(value)
    }
}
