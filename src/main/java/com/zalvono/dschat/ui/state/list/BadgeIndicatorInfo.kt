package com.zalvono.dschat.ui.state.list

import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.ui.state.channel.ChannelBadge
import com.zalvono.dschat.ui.state.channel.ChannelVisibility
import com.zalvono.dschat.ui.state.conversation.ConversationBadge
import com.zalvono.dschat.ui.state.conversation.ConversationVisibility

data class BadgeIndicatorInfo(
    val badgeCount: Int = 0,
    val nonBadgeCount: Int = 0,
) {
    val hasAnyCount: Boolean by casLazy { badgeCount > 0 || nonBadgeCount > 0 }

    operator fun plus(other: BadgeIndicatorInfo) = BadgeIndicatorInfo(
        badgeCount + other.badgeCount,
        nonBadgeCount + other.nonBadgeCount
    )

    companion object {
        fun newInstance(
            visibility: ConversationVisibility,
            conversationBadge: ConversationBadge,
        ) = when (visibility) {
            ConversationVisibility.Starred,
            ConversationVisibility.Visible -> getBadgeWhenVisible(conversationBadge)

            ConversationVisibility.Hidden -> BadgeIndicatorInfo()
        }

        fun newInstance(
            visibility: ChannelVisibility,
            channelBadge: ChannelBadge,
        ) = when (visibility) {
            is ChannelVisibility.Starred,
            is ChannelVisibility.Visible -> getBadgeWhenVisible(channelBadge)
            is ChannelVisibility.Hidden -> BadgeIndicatorInfo()
        }

        private fun getBadgeWhenVisible(
            conversationBadge: ConversationBadge
        ) = when (conversationBadge) {
            is ConversationBadge.Exist -> BadgeIndicatorInfo(badgeCount = conversationBadge.count)
            is ConversationBadge.Mute -> BadgeIndicatorInfo(nonBadgeCount = conversationBadge.count)
            is ConversationBadge.Empty -> BadgeIndicatorInfo()
        }

        private fun getBadgeWhenVisible(
            channelBadge: ChannelBadge
        ) = when (channelBadge) {
            is ChannelBadge.Mention -> BadgeIndicatorInfo(badgeCount = channelBadge.count)
            is ChannelBadge.NotMention -> BadgeIndicatorInfo(nonBadgeCount = channelBadge.count)
            is ChannelBadge.Mute -> BadgeIndicatorInfo(nonBadgeCount = channelBadge.count)
            is ChannelBadge.Empty -> BadgeIndicatorInfo()
        }
    }
}
