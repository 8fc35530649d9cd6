/*
 * Disposes the wrapped Rx subscription when invoked, ignoring the cause it receives.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.disposables.Disposable

class SetBookmarkDisposeCallback(private val disposable: Disposable) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) { disposable.dispose() }
}
