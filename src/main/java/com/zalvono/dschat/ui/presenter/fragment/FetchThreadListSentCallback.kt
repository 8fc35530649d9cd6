/*
 * Callable that tells the presenter's view, if one is attached, that the thread-list fetch was
 * sent.
 */
package com.zalvono.dschat.ui.presenter.fragment

internal class FetchThreadListSentCallback(private val presenter: ThreadsPresenter) : () -> Unit {
    override fun invoke() {
        presenter.mMvpView?.onFetchThreadListSent()
    }
}
