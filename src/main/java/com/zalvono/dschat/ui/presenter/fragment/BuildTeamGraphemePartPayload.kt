/*
 * Sorts a TeamGroupList for display: the starred list is sorted directly, while the normal and
 * hidden lists are each grouped through the presenter. The groups are then flattened into a new
 * TeamGroupList, returned with both grouped results.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.model.item.team.TeamChannelItem
import com.zalvono.dschat.ui.state.list.TeamGroupList
import com.zalvono.dschat.util.comparator.TeamListItemComparator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

// Heavy sort: starred list is sorted with the comparator; normal/hidden are parted by unread state if unread-first is enabled, otherwise by grapheme
suspend fun CoroutineScope.buildTeamGraphemePartPayload(
    presenter: TeamListPresenter,
    teamGroupList: TeamGroupList,
    comparator: TeamListItemComparator,
    isUnreadFirst: Boolean
): TeamListPresenter.TeamGraphemePartPayload {
    val starredList = teamGroupList.starredList.sortedWith(comparator)
    // Throws if this scope was cancelled, so a stale sort stops before the grouping work.
    ensureActive()

    val partedTeamNormalMap = if (!isUnreadFirst) {
        presenter.getTeamGroupedGraphemePartedNode(teamGroupList.teamList)
    } else {
        // Only TeamChannelItem entries reach unread grouping, so other item types are dropped in
        // this mode; the grapheme path gets the whole list.
        presenter.getTeamGroupedUnreadPartedNode(teamGroupList.teamList.filterIsInstance<TeamChannelItem>(), comparator)
    }

    val partedTeamHiddenMap = if (!isUnreadFirst) {
        presenter.getTeamGroupedGraphemePartedNode(teamGroupList.hiddenList)
    } else {
        presenter.getTeamGroupedUnreadPartedNode(teamGroupList.hiddenList.filterIsInstance<TeamChannelItem>(), comparator)
    }

    // The flat lists are rebuilt from the grouped results, so their order follows the grouped
    // order.
    return TeamListPresenter.TeamGraphemePartPayload(
        TeamGroupList(starredList, partedTeamNormalMap.flatten(), partedTeamHiddenMap.flatten()),
        partedTeamNormalMap,
        partedTeamHiddenMap
    )
}
