/*
 * Error callback that hands a Throwable to the presenter's view, if attached.
 */
package com.zalvono.dschat.ui.presenter

internal class ChatApiPresenterDoInLifecycleOnError(
    private val presenter: ChatApiPresenter
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        presenter.mMvpView?.onError(ex)
    }
}
