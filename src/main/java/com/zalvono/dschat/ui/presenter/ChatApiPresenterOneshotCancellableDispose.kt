/*
 * Cancellation handler for a continuation that disposes the held Rx subscription and ignores the
 * cause.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.disposables.Disposable

internal class ChatApiPresenterOneshotCancellableDispose(
    private val disposable: Disposable
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        disposable.dispose()
    }
}
