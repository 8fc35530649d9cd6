/*
 * Disposes the wrapped RxJava subscription when invoked; the passed throwable, possibly null, is
 * ignored.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.disposables.Disposable

internal class InternalSetPostIsSubscribeDispose(private val disposable: Disposable) : Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {
        disposable.dispose()
    }
}
