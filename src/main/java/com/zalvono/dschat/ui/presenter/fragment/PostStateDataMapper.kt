/*
 * A suspending two-argument function that builds the view's post state from a fetch state and a
 * posting-enabled flag.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.mvpview.fragment.ICommentMvpView
import com.zalvono.dschat.ui.presenter.helper.CommonPresenterHelper

private class PostStateDataMapper :
    suspend (CommonPresenterHelper.FetchPostListApiState, Boolean) -> ICommentMvpView.PostStateData {
    /**
     * Only isFetched is read from the fetch state, so its other fields are dropped.
     */
    override suspend fun invoke(
        state: CommonPresenterHelper.FetchPostListApiState,
        isPostEnabled: Boolean
    ): ICommentMvpView.PostStateData =
        ICommentMvpView.PostStateData(state.isFetched, isPostEnabled)
}
