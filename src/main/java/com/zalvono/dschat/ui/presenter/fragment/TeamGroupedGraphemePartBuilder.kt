/*
 * Splits the items into parts by team name grapheme and turns each part's items into a channel
 * node. It then sorts the parts into one branch.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.model.item.team.TeamChannelItem
import com.zalvono.dschat.util.comparator.part.GraphemePart
import com.zalvono.dschat.util.comparator.part.node.TeamPartNode

class TeamGroupedGraphemePartBuilder(
	private val presenter: TeamListPresenter,
	private val itemList: List<TeamChannelItem>,
	private val channelPresenter: TeamListPresenter
) {
	suspend fun build(): TeamPartNode.Branch<GraphemePart> {
		// Only the values are mapped, so each part key stays attached to its own node until
		// sorting.
		val mapped = presenter._teamNameGraphemePartHelper.partitionToPart(itemList)
			.mapValues { e -> channelPresenter.getTeamChannelGraphemePartedNode(e.value) }
		return presenter.sortedToBranchNode(mapped, presenter._graphemePartComparator)
	}
}
