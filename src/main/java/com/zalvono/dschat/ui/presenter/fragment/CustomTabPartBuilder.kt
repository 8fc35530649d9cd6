/*
 * Chooses one of four presenter methods to build a parted node tree for the custom tab list and
 * returns that method's branch. The choice depends on the sort request's sort type and its
 * unread-first flag.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.state.list.ListSortType
import com.zalvono.dschat.ui.state.list.TeamGroupList
import com.zalvono.dschat.util.comparator.TeamListItemComparator
import com.zalvono.dschat.util.comparator.part.node.TeamPartNode

class CustomTabPartBuilder(
	private val teamGroupList: TeamGroupList,
	private val sortRequest: TeamListPresenter.SortRequest,
	private val presenter: TeamListPresenter,
	private val comparator: TeamListItemComparator,
) {
	suspend fun build(): TeamPartNode.Branch<out Enum<*>> {
		val customTabList = teamGroupList.customTabList
		// As a when expression, this must handle every ListSortType case. Only Alphanumeric and
		// UpdatedTime appear here.
		return when (sortRequest.sortBy) {
			ListSortType.Alphanumeric ->
				if (sortRequest.isUnreadFirst)
					presenter.getCustomTabChannelUnreadStarGraphemePartedNode(customTabList, comparator)
				else
					presenter.getCustomTabChannelStarGraphemePartedNode(customTabList, comparator)
			ListSortType.UpdatedTime ->
				if (sortRequest.isUnreadFirst)
					presenter.getCustomTabChannelUnreadStarTimePartedNode(customTabList, comparator)
				else
					presenter.getCustomTabChannelStarTimePartedNode(customTabList, comparator)
		}
	}
}
