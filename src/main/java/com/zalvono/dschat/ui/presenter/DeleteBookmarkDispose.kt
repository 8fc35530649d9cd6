/*
 * Disposes the wrapped subscription when invoked, ignoring whatever throwable, or null, it
 * receives.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.disposables.Disposable

internal class DeleteBookmarkDispose(private val disposable: Disposable) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        disposable.dispose()
    }
}
