/*
 * A function object that tells the helper's current view, if there is one, that a refresh has
 * finished.
 */
package com.zalvono.dschat.ui.presenter.helper

internal class RefreshBookmarkPostListCallback(private val helper: CollectionCardInfoFragmentPresenterHelper<*>) :
    () -> Unit {

    override fun invoke() {
        helper.mMvpView?.onRefreshCompleted()
    }
}
