/*
 * Callback that forwards a stored error to the presenter's view, if a view is attached.
 */
package com.zalvono.dschat.ui.presenter

class SchedulePostOnErrorCallback(private val e: Throwable, private val presenter: ChatApiPresenter) :
        () -> Unit {
    override fun invoke() {
        presenter.mMvpView?.onError(e)
    }
}
