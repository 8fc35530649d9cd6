package com.zalvono.dschat.ui.presenter.fragment

/**
 * Tells the attached view the fetched thread list was sent; does nothing without a view.
 */
context(ThreadsPresenter) internal class FetchThreadListSentCallback : () -> Unit {
    override fun invoke() {
        mMvpView?.onFetchThreadListSent()
    }
}
