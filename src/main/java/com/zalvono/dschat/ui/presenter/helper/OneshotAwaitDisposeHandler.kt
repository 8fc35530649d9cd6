/*
 * Disposes the wrapped Disposable whenever invoked and ignores the throwable it receives.
 */
package com.zalvono.dschat.ui.presenter.helper

import io.reactivex.disposables.Disposable

class OneshotAwaitDisposeHandler(
    private val disposable: Disposable
) : (Throwable?) -> Unit {
    override fun invoke(t: Throwable?) {
        disposable.dispose()
    }
}
