/*
 * A cancellation handler that disposes an Rx subscription and ignores the cancellation cause.
 */
package com.zalvono.dschat.data.account

import io.reactivex.disposables.Disposable

internal class OneshotDisposeOnCancel(
    private val disposable: Disposable
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        disposable.dispose()
    }
}
