/*
 * Relays bottom-sheet actions from the main bottom navigation to the presenter's view, collecting
 * under the presenter's lifecycle, and a FocusUnread action makes the view focus its latest unread
 * item.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.throttleLatest
import com.zalvono.dschat.ui.callback.IFlowableMainBottomNavigation
import com.zalvono.dschat.ui.state.list.BottomSheetAction
import kotlinx.coroutines.flow.conflate

internal suspend fun TeamListPresenter.flowOnMainBottomNavigation(mainBottomNavigation: IFlowableMainBottomNavigation) {
    // Conflate keeps only the newest action while the view is still handling one.
    mainBottomNavigation.teamBottomSheetActionFlow.throttleLatest(TeamListPresenter.BOTTOM_NAV_DELAY)
        .conflate()
        .collectInLifecycle(_lifecycle.lifecycle) { bottomSheetAction ->
            when (bottomSheetAction) {
                is BottomSheetAction.FocusUnread -> mMvpView?.onFocusLatestUnreadItem()
            }
        }
}
