/*
 * Rx success consumer that resumes a suspended coroutine with the emitted value.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.functions.Consumer
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ResumeWithValue<T>(private val cont: CancellableContinuation<T>) : Consumer<T> {
    override fun accept(value: T) = cont.resume(value)
}
