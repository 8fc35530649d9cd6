/*
 * Tells the attached view, if any, that a refresh has finished.
 */
package com.zalvono.dschat.ui.presenter.helper

class RefreshCompletedAction(
    private val helper: CollectionCardInfoFragmentPresenterHelper<*>
) : (() -> Unit) {
    override fun invoke() {
        helper.mMvpView?.onRefreshCompleted()
    }
}
