/*
 * Cancellation handler for awaitViewChannel that disposes the Rx subscription and ignores the
 * cancellation cause.
 */
package com.zalvono.dschat.ui.presenter.helper

import io.reactivex.disposables.Disposable

class ViewChannelOneshotDispose(
    private val disposable: Disposable
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        disposable.dispose()
    }
}
