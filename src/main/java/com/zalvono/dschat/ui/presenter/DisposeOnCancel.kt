/*
 * Disposes the wrapped Rx subscription when invoked, ignoring the cancellation cause.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.disposables.Disposable

internal class DisposeOnCancel(private val disposable: Disposable) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) = disposable.dispose()
}
