/*
 * Function object that tells the helper's view the refresh has completed; nothing happens while
 * mMvpView is null.
 */
package com.zalvono.dschat.ui.presenter.helper

public class SchedulePostListRefreshCompletion(
    private val helper: CollectionCardInfoFragmentPresenterHelper<*>,
) : () -> Unit {
    //region Public
    override fun invoke() {
        helper.mMvpView?.onRefreshCompleted()
    }
    //endregion
}
