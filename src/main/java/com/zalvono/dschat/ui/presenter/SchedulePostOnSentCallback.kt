/*
 * Callback that converts a stored result, which must be a Number, to Int for onSent.
 */
package com.zalvono.dschat.ui.presenter

class SchedulePostOnSentCallback(private val result: Any, private val onSent: (Int) -> Unit) : () -> Unit {
    override fun invoke() {
        onSent((result as Number).toInt())
    }
}
