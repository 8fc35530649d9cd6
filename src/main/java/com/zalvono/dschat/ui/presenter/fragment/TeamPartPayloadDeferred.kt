/*
 * Picks the rough sort that builds the team grapheme-part payload from the sort request, passing
 * isUnreadFirst through unchanged.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.state.list.ListSortType
import com.zalvono.dschat.ui.state.list.TeamGroupList
import com.zalvono.dschat.util.comparator.TeamListItemComparator

/**
 * Resolves conflicting starred channel names, then sorts the groups in the requested order.
 */
internal suspend fun TeamListPresenter.getTeamPartPayloadDeferred(
    teamGroupList: TeamGroupList,
    sortRequest: TeamListPresenter.SortRequest,
    comparator: TeamListItemComparator,
): TeamListPresenter.TeamGraphemePartPayload {
    // copy replaces only starredList, so the other group lists reach the sort as given, and the
    // sort sees the updated starred names.
    val updatedTeamGroupList = teamGroupList.copy(
        starredList = getUpdatedChannelNameIfConflict(teamGroupList.starredList)
    )
    // This when is an expression with no else branch, so a new ListSortType value needs a new
    // branch here.
    return when (sortRequest.sortBy) {
        ListSortType.Alphanumeric ->
            roughSortedIntoTeamGraphemePartPayloadByAlphanumeric(updatedTeamGroupList, comparator, sortRequest.isUnreadFirst)

        ListSortType.UpdatedTime -> {
            roughSortedIntoTeamGraphemePartPayloadByUpdatedTime(updatedTeamGroupList, comparator, sortRequest.isUnreadFirst)
        }
    }
}
