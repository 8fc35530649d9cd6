/*
 * Deferred action that passes a stored error to the presenter's view, if one is attached.
 */
package com.zalvono.dschat.ui.presenter

private class SetVoteInlined1OnError(private val e: Throwable, private val presenter: ChatApiPresenter) : () -> Unit {

    override fun invoke() {
        presenter.mMvpView?.onError(e)
    }
}
