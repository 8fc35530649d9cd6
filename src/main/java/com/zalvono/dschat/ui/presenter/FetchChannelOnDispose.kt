/*
 * Callback that disposes the held subscription when invoked, ignoring the throwable passed in.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.disposables.Disposable

internal class FetchChannelOnDispose(private val disposable: Disposable) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        disposable.dispose()
    }
}
