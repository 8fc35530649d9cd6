/*
 * A deferred action that reports the captured error to the attached view, if any.
 */
package com.zalvono.dschat.ui.presenter.fragment

private class FetchErrorAction(
    private val presenter: CommentPresenter,
    private val error: Throwable
) : () -> Unit {
    override fun invoke() {
        presenter.mMvpView?.onError(error)
    }
}
