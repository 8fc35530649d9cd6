/*
 * Serves as one stateless @Singleton comparator for team list rows; channel rows are ranked and
 * any other row compares equal.
 */
package com.zalvono.dschat.util.comparator

import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.data.model.item.team.TeamChannelItem
import com.zalvono.dschat.ui.state.channel.ChannelBadge
import com.zalvono.dschat.ui.state.channel.ChannelVisibility
import com.zalvono.dschat.util.SortOrder
import javax.inject.Inject
import javax.inject.Singleton

/** Channels with unread messages first, then starred ones, then the most recently updated. */
@Singleton
class TeamLatestUnreadItemComparator @Inject constructor() : BaseNonNullComparator<IItemLabel.Team.Item>() {
    override fun compareNonNull(left: IItemLabel.Team.Item, right: IItemLabel.Team.Item): Int {
        // A row that is not a TeamChannelItem, on either side, makes the result 0 (equal), so no
        // key below is read for it.
        val l = left as? TeamChannelItem ?: return 0
        val r = right as? TeamChannelItem ?: return 0
        // Keys are applied in the listed order, so a channel with a badge sorts ahead of a starred
        // channel without one. Among equals, a larger updatedTime sorts first.
        return CompareBuilder(l, r)
            .add({ it.badge !is ChannelBadge.Empty }, SortOrder.Descending)
            .add({ it.visibility is ChannelVisibility.Starred }, SortOrder.Descending)
            .add({ it.info.updatedTime }, SortOrder.Descending)
            .build()
    }
}
