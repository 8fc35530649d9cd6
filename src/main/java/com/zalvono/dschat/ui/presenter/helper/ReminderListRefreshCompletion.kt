/*
 * No-argument callback that reports a finished refresh to the helper's view, if one is attached.
 */
package com.zalvono.dschat.ui.presenter.helper

public class ReminderListRefreshCompletion(
    private val helper: CollectionCardInfoFragmentPresenterHelper<*>,
) : () -> Unit {
    //region Public
    override fun invoke() {
        helper.mMvpView?.onRefreshCompleted()
    }
    //endregion
}
