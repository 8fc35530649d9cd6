/*
 * Cancellation handler that disposes the held subscription, whatever the cancellation cause.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.disposables.Disposable

class DeleteVoteDisposeCallback(
    private val disposable: Disposable
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        disposable.dispose()
    }
}
