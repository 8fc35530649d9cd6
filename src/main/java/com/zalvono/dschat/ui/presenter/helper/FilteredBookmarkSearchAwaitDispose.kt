/*
 * Cancellation handler for oneshotAwaitBookmarkSearch that disposes the Rx subscription, ignoring
 * the cause, so a cancelled wait stops listening.
 */
package com.zalvono.dschat.ui.presenter.helper

import io.reactivex.disposables.Disposable

internal class FilteredBookmarkSearchAwaitDispose(private val disposable: Disposable) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        disposable.dispose()
    }
}
