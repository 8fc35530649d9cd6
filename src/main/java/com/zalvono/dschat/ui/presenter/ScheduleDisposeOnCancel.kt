/*
 * Disposes the wrapped Rx subscription on every call, ignoring the cause, so it can serve as a
 * cancellation handler.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.disposables.Disposable

internal class ScheduleDisposeOnCancel(
    private val disposable: Disposable
) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        disposable.dispose()
    }
}
