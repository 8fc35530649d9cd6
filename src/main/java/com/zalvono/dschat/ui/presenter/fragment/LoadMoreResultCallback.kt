/*
 * Acts as a no-argument function that reports a finished load-more Result to the presenter's view,
 * if one is attached.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.mvpview.fragment.ISearchMvpView

class LoadMoreResultCallback(
    private val result: Result<Boolean>,
    private val presenter: SearchPresenter
) : () -> Unit {
    override fun invoke() {
        result.onSuccess {
            presenter.mMvpView?.onSearchResultLoadMoreCompleted()
        }
        // Only a failed Result reaches onError, and a missing view skips either call without
        // error.
        result.exceptionOrNull()?.let {
            presenter.mMvpView?.onError(it)
        }
    }
}
