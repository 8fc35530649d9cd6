/*
 * Finishes sorting the remaining parts of the payload, then builds the list from the unchanged
 * starred list and the flattened team and hidden nodes.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.state.list.TeamGroupList
import com.zalvono.dschat.util.comparator.TeamListItemComparator
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

internal suspend fun TeamListPresenter.SortPartPayload.getFinalList(comparator: TeamListItemComparator): TeamGroupList = coroutineScope {
    sortRemainParts(comparator)

    // Throws if cancelled during sorting, so no stale list is built.
    ensureActive()

    TeamGroupList(
        teamGroupList.starredList,
        teamPartedNode.flatten(),
        hiddenPartedNode.flatten()
    )
}
