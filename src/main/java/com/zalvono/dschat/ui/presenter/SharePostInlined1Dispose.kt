/*
 * Cancellation handler that disposes the held subscription and ignores the cause argument.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.disposables.Disposable

class SharePostInlined1Dispose(private val disposable: Disposable) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        disposable.dispose()
    }
}
