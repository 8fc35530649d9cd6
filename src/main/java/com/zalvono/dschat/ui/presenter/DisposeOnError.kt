/*
 * Error callback that disposes the held Rx subscription whenever it receives any throwable.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.disposables.Disposable

class DisposeOnError(private val disposable: Disposable) : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
        disposable.dispose()
    }
}
