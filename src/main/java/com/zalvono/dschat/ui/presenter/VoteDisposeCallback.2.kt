/*
 * Disposes the wrapped Rx subscription when invoked, ignoring the given cause.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.disposables.Disposable

class VoteDisposeCallback(private val disposable: Disposable) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        disposable.dispose()
    }
}
