/*
 * Has the shape of an invokeOnCancellation handler and disposes the subscription whatever the
 * cause, including null.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.disposables.Disposable

class CreateBookmarkCancel(
    private val disposable: Disposable
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        disposable.dispose()
    }
}
