/*
 * Maps three flags and two API states into the view's PostStateData as a suspend function of five
 * arguments. The first value passed on is whether the initial post fetch has completed.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.ui.mvpview.fragment.IChannelMvpView
import com.zalvono.dschat.ui.presenter.helper.CommonPresenterHelper

internal class PostStateDataMapper : suspend (Boolean, Boolean, Boolean, CommonPresenterHelper.FetchPostListApiState, ChannelPresenter.NextPostListApiState) -> IChannelMvpView.PostStateData {
    override suspend fun invoke(
        isOfflineReading: Boolean,
        hasPrevious: Boolean,
        hasFailedThread: Boolean,
        fetchPostListApiState: CommonPresenterHelper.FetchPostListApiState,
        nextPostListApiState: ChannelPresenter.NextPostListApiState
    ): IChannelMvpView.PostStateData {
        // The last argument prefers the next-page state: once that fetch is done, its isInterleave
        // decides. Before then it is true only when the initial fetch had no anchor post id, so
        // anchorPostId 42 with next not fetched gives false.
        return IChannelMvpView.PostStateData(
            fetchPostListApiState.isFetched,
            isOfflineReading,
            hasPrevious,
            hasFailedThread,
            if (nextPostListApiState.isFetched) nextPostListApiState.isInterleave else fetchPostListApiState.anchorPostId == null
        )
    }
}
