/*
 * Groups items by team name grapheme, like the grapheme builder. Here, though, each part's
 * channels become a time-parted node ordered by the given comparator.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.model.item.team.TeamChannelItem
import com.zalvono.dschat.util.comparator.TeamListItemComparator
import com.zalvono.dschat.util.comparator.part.GraphemePart
import com.zalvono.dschat.util.comparator.part.node.TeamPartNode

class TeamGroupedTimePartBuilder(
	private val presenter: TeamListPresenter,
	private val itemList: List<TeamChannelItem>,
	private val channelPresenter: TeamListPresenter,
	private val comparator: TeamListItemComparator,
) {
	suspend fun build(): TeamPartNode.Branch<GraphemePart> {
		val mapped = presenter._teamNameGraphemePartHelper.partitionToPart(itemList)
			.mapValues { e -> channelPresenter.getTeamChannelTimePartedNode(e.value, comparator) }
		// Parts are ordered with the grapheme comparator, not with the item comparator passed in.
		return presenter.sortedToBranchNode(mapped, presenter._graphemePartComparator)
	}
}
