/*
 * Builds one branch node of team channels: items are split into parts by team-name grapheme, each
 * part's items become a child node through getTeamChannelUnreadTimePartedNode, and the children
 * are ordered by _graphemePartComparator.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.model.item.team.TeamChannelItem
import com.zalvono.dschat.util.comparator.TeamListItemComparator
import com.zalvono.dschat.util.comparator.part.GraphemePart
import com.zalvono.dschat.util.comparator.part.node.TeamPartNode

internal suspend fun TeamListPresenter.getTeamGroupedUnreadTimePartedNode(
    itemList: List<TeamChannelItem>,
    comparator: TeamListItemComparator,
): TeamPartNode.Branch<GraphemePart> {
    // The same partitioning as the grapheme-parted variant is used; only the child node builder
    // differs.
    val nodes = _teamNameGraphemePartHelper.partitionToPart(itemList)
        .mapValues { getTeamChannelUnreadTimePartedNode(it.value, comparator) }
    return sortedToBranchNode(nodes, _graphemePartComparator)
}
