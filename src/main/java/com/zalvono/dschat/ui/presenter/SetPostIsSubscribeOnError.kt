/*
 * Turns a throwable into a callback that, when run, reports it to the presenter's view, doing
 * nothing if no view is set.
 */
package com.zalvono.dschat.ui.presenter

fun Throwable.onError(presenter: ChatApiPresenter): () -> Unit = {
    presenter.mMvpView?.onError(this)
}
