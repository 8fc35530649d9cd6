/*
 * Forwards bottom sheet actions from the main bottom navigation to the presenter's view,
 * collecting them within the presenter's lifecycle.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.throttleLatest
import com.zalvono.dschat.ui.callback.IFlowableMainBottomNavigation
import com.zalvono.dschat.ui.state.list.BottomSheetAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.conflate

private class FlowOnMainBottomNavigation(
    private val mainBottomNavigation: IFlowableMainBottomNavigation,
    private val presenter: ConversationListPresenter
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Actions are throttled by BOTTOM_NAV_DELAY and conflated so a slow consumer sees only the
    // newest pending one. FocusUnread asks the view, if one is attached, to focus the latest
    // unread item.
    mainBottomNavigation.conversationBottomSheetActionFlow
        .throttleLatest(ConversationListPresenter.BOTTOM_NAV_DELAY)
        .conflate()
        .collectInLifecycle(presenter._lifecycle.lifecycle) { action ->
          when (action) {
            is BottomSheetAction.FocusUnread -> presenter.mMvpView?.onFocusLatestUnreadItem()
          }
        }
  }
}
