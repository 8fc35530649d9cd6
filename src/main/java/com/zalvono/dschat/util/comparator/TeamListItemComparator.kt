package com.zalvono.dschat.util.comparator

import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.data.model.item.team.TeamChannelItem
import com.zalvono.dschat.ui.state.channel.ChannelBadge
import com.zalvono.dschat.ui.state.list.ListSortType
import com.zalvono.dschat.util.SortOrder

/**
 * Orders the channels of the team list: unread first when [isUnreadFirst], then by team name
 * unless [isDefaultSort] (custom tabs mix teams), then by [sortBy], then by channel id. Rows that
 * are not channels compare equal.
 */
data class TeamListItemComparator(
    val sortBy: ListSortType.Team,
    val isUnreadFirst: Boolean,
    val alphanumericComparator: AlphanumericComparator,
    val isDefaultSort: Boolean,
) : BaseNonNullComparator<IItemLabel.Team>() {

    override fun compareNonNull(left: IItemLabel.Team, right: IItemLabel.Team): Int {
        val l = left as? TeamChannelItem ?: return 0
        val r = right as? TeamChannelItem ?: return 0
        return CompareBuilder(l, r).apply {
            if (isUnreadFirst) add(SortOrder.Descending) { it.badge !is ChannelBadge.Empty }
            if (!isDefaultSort) add(alphanumericComparator, { it.teamInfo.name })
            when (sortBy) {
                ListSortType.Alphanumeric -> add(alphanumericComparator, { it.info.name })
                ListSortType.UpdatedTime -> add(SortOrder.Descending) { it.info.updatedTime }
            }
            add { it.info.channelId }
        }.build()
    }
}
