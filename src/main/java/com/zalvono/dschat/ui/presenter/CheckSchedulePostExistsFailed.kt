/*
 * Passes a failed schedule-post check's error to the presenter's view, if one is set.
 */
package com.zalvono.dschat.ui.presenter

class CheckSchedulePostExistsFailed(
    private val e: Throwable,
    private val presenter: ChatApiPresenter
) : () -> Unit {
    override fun invoke() {
        presenter.mMvpView?.onError(e)
    }
}
