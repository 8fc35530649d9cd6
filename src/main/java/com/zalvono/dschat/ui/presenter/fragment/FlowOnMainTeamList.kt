/*
 * Rebuilds the team list state from the latest team group list, paired with the newest sort
 * request. Nothing updates until both sources have emitted at least once, and after that a change
 * in either one re-runs the update using the latest value of the other.
 */
package com.zalvono.dschat.ui.presenter.fragment

import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ext.collectLatestInLifecycle
import com.zalvono.dschat.ui.callback.IFlowableMainList
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow

internal suspend fun TeamListPresenter.flowOnMainTeamList(mainList: IFlowableMainList) {
    // (1) teamGroupListStateFlow: Latest teamGroupList
    // (2) _sortRequestChannel: Receive new sorting request
    mainList.teamGroupListStateFlow
        .combine(_sortRequestChannel.receiveAsFlow()) { list, request ->
            list to request
        }
        .collectLatestInLifecycle(_lifecycle.lifecycle, Lifecycle.State.CREATED) { (list, request) ->
            if (list.isEmpty) {
                // An empty list shows the empty state and skips sorting.
                updateEmptyState()
            } else {
                // A non-empty list is sorted according to the paired request.
                updateState(list, request)
            }
        }
}
