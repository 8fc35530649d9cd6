package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.model.item.team.TeamChannelItem
import com.zalvono.dschat.ui.state.list.TeamGroupList
import com.zalvono.dschat.util.comparator.TeamListItemComparator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class TeamListUpdateStateBlock(
    private val sortRequest: TeamListPresenter.SortRequest,
    private val presenter: TeamListPresenter,
    private val teamGroupList: TeamGroupList
) {
    /**
     * The async sorts are children of the caller's scope and are cancelled with it.
     */
    suspend operator fun CoroutineScope.invoke() {
        val teamPartComparator = TeamListItemComparator(
            sortBy = sortRequest.sortBy,
            isUnreadFirst = sortRequest.isUnreadFirst,
            alphanumericComparator = presenter._alphanumericComparator,
            isDefaultSort = false
        )
        // Differs only in isDefaultSort, true for custom-tab items.
        val customTabPartComparator = teamPartComparator.copy(isDefaultSort = true)
        val teamPartDeferred = presenter.getTeamPartPayloadDeferred(this, teamGroupList, sortRequest, teamPartComparator)
        // Both deferreds exist before either is awaited, so the two parts are prepared
        // concurrently.
        val customTabPartDeferred = presenter.getCustomTabPartDeferred(this, teamGroupList, sortRequest, customTabPartComparator)

        val teamPartPayload = teamPartDeferred.await()
        val customTabPartBranch = customTabPartDeferred.await()
        // Publish the unsorted lists first, then the sorted ones once they are ready
        presenter.setNewItemListsAndDispatchStateUpdate(
            allList = teamPartPayload.teamGroupList.allList,
            customTabItemList = customTabPartBranch.flatten().filterIsInstance<TeamChannelItem>()
        )
        // Both sorts run at once in the receiver scope, and the dispatch awaits both, so neither
        // list is published sorted alone. Each part is sorted on its own, so the sections stay.
        val finalTeamListDeferred = async {
            teamPartPayload.getFinalList(teamPartComparator).allList
        }
        val finalCustomTabChannelListDeferred = async {
            customTabPartBranch.apply { sortWith(customTabPartComparator) }.flatten().filterIsInstance<TeamChannelItem>()
        }
        presenter.setNewItemListsAndDispatchStateUpdate(
            allList = finalTeamListDeferred.await(),
            customTabItemList = finalCustomTabChannelListDeferred.await()
        )
    }
}
