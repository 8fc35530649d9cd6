/*
 * When invoked, delivers the stored pending input to the presenter's view; nothing happens while
 * no view is attached.
 */
package com.zalvono.dschat.ui.presenter

internal class PendingInputRetrievedAction(
    private val presenter: ChannelPresenter,
    private val pendingInput: String
) : () -> Unit {
    override fun invoke() {
        presenter.mMvpView?.onPendingInputRetrieved(pendingInput)
    }
}
