/*
 * Holds conversation labels split into starred, regular and hidden groups with badge info, and
 * builds their combined list once at construction.
 */
package com.zalvono.dschat.ui.state.list

import com.zalvono.dschat.data.model.item.label.IItemLabel

data class ConversationGroupList(
        val starredList: List<IItemLabel.Conversation> = emptyList(),
        val conversationList: List<IItemLabel.Conversation> = emptyList(),
        val hiddenList: List<IItemLabel.Conversation> = emptyList(),
        val badgeIndicatorInfo: BadgeIndicatorInfo = BadgeIndicatorInfo(),
) {
    /**
     * Order is starred, then regular, then hidden.
     */
    val allList = starredList + conversationList + hiddenList

    val isEmpty: Boolean = allList.isEmpty()
}
