/*
 * Handles a Result the same way as LoadMoreCompletedAction: success passes its Boolean to
 * onLoadMoreCompleted, failure passes its exception to onError, and nothing happens without a
 * view.
 */
package com.zalvono.dschat.ui.presenter.helper

import kotlin.Result

class LoadMoreReminderCompletedAction(
    private val result: Result<Boolean>,
    private val helper: CollectionCardInfoFragmentPresenterHelper<*>
) : (() -> Unit) {
    override fun invoke() {
        if (result.isSuccess) {
            helper.mMvpView?.onLoadMoreCompleted(result.getOrNull() as Boolean)
        }
        result.exceptionOrNull()?.let {
            helper.mMvpView?.onError(it)
        }
    }
}
