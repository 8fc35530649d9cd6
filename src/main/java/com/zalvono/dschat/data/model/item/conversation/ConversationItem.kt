/*
 * Holds the display state of one conversation row and, as an IItemLabel.Conversation.Item, reports
 * whether list code should treat the row as hidden.
 */
package com.zalvono.dschat.data.model.item.conversation

import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.ui.state.conversation.ConversationBadge
import com.zalvono.dschat.ui.state.conversation.ConversationInfo
import com.zalvono.dschat.ui.state.conversation.ConversationVisibility
import com.zalvono.dschat.ui.state.list.ChannelTabContext

data class ConversationItem(
    val info: ConversationInfo,
    val visibility: ConversationVisibility,
    val badge: ConversationBadge,
    val channelTabContext: ChannelTabContext
) : IItemLabel.Conversation.Item {

    /**
     * The row is hidden only when visibility equals ConversationVisibility.Hidden; any other value
     * counts as shown.
     */
    override fun isHiddenItem(): Boolean = (visibility == ConversationVisibility.Hidden)
}
