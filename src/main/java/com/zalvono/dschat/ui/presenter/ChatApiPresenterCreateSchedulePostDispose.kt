/*
 * Error callback that disposes the held subscription, ignoring which throwable it receives.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.disposables.Disposable

class ChatApiPresenterCreateSchedulePostDispose(private val disposable: Disposable) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        disposable.dispose()
    }
}
