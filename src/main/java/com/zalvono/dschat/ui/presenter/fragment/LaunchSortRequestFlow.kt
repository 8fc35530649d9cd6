package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ext.sendSafely
import com.zalvono.dschat.ui.viewmodel.MainToolbarViewModel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate

// Listen for sort type and unread-first filter changes
// conflate() keeps only the latest value in case of rapid changes
suspend fun TeamListPresenter.launchSortRequestFlow(mainToolbarViewModel: MainToolbarViewModel) {
    // If either flow is null, nothing is collected and no sort request is ever sent.
    val sortStateFlow = mainToolbarViewModel.getTeamSortTypeStateFlow() ?: return
    val unreadFirstStateFlow = mainToolbarViewModel.getTeamUnreadFirstStateFlow() ?: return
    // combine waits until both flows have a value, then emits on a change to either one.
    sortStateFlow.combine(unreadFirstStateFlow) { sortTypeState, unreadFirstState ->
        TeamListPresenter.SortRequest(sortTypeState.listSortType, unreadFirstState.isEnabled)
    }.conflate().collect {
        _sortRequestChannel.sendSafely(it)
    }
}
