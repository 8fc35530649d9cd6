/*
 * Passes a stored failure to the presenter's view, if one is attached.
 */
package com.zalvono.dschat.ui.presenter

internal class ChatApiPresenterDeleteReactionOnError(
    private val e: Throwable,
    private val presenter: ChatApiPresenter
) : () -> Unit {
    override fun invoke() {
        presenter.mMvpView?.onError(e)
    }
}
