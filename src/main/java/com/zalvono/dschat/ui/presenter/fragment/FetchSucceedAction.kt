/*
 * A deferred action that notifies the attached view of a successful fetch, when one exists.
 */
package com.zalvono.dschat.ui.presenter.fragment

private class FetchSucceedAction(private val presenter: CommentPresenter) : () -> Unit {
    override fun invoke() {
        presenter.mMvpView?.onFetchParentAndCommentListAndResetSucceed()
    }
}
