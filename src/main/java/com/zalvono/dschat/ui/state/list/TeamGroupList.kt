/*
 * Groups team labels into starred, regular and hidden lists with badge info, exposing derived
 * values through property delegates.
 */
package com.zalvono.dschat.ui.state.list

import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.data.model.item.team.TeamChannelItem
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.ext.unsafeLazy

data class TeamGroupList(
        val starredList: List<IItemLabel.Team> = emptyList(),
        val teamList: List<IItemLabel.Team> = emptyList(),
        val hiddenList: List<IItemLabel.Team> = emptyList(),
        val badgeIndicatorInfo: BadgeIndicatorInfo = BadgeIndicatorInfo(),
) {
    /**
     * Concatenation keeps order: starred first, then regular, then hidden.
     */
    val allList: List<IItemLabel.Team> by unsafeLazy { starredList + teamList + hiddenList }

    // Channels from the starred and regular lists, skipping copies made for the starred section
    val customTabList: List<TeamChannelItem> by casLazy { (starredList + teamList).filterIsInstance<TeamChannelItem>()
            .filterNot { it.isCopiedFromStarred }
    }

    /**
     * True only when all three lists are empty, hidden included.
     */
    val isEmpty by unsafeLazy { allList.isEmpty() }
}
