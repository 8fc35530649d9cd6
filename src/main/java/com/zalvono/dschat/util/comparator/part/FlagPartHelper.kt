/*
 * Partitions a list by a predicate into flagged and unflagged groups. Four singletons fix the
 * predicate: starred and unread for conversation rows, starred and badged for team channels.
 */
package com.zalvono.dschat.util.comparator.part

import com.zalvono.dschat.data.model.item.conversation.ConversationItem
import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.data.model.item.team.TeamChannelItem
import com.zalvono.dschat.ui.state.channel.ChannelBadge
import com.zalvono.dschat.ui.state.channel.ChannelVisibility
import com.zalvono.dschat.ui.state.conversation.ConversationVisibility
import javax.inject.Inject
import javax.inject.Singleton

/** Splits items in two: those [isFlagged] (key true) first, then the others; each keeps the list's order. */
open class FlagPartHelper<T>(private val isFlagged: (T) -> Boolean) {
    fun partitionToPart(itemList: List<T>): Map<Boolean, List<T>> =
        itemList.partition(isFlagged).let { (flagged, others) ->
            buildMap {
                // Empty groups are left out, so an empty list gives an empty map and callers
                // cannot count on both keys. buildMap keeps insertion order, so true iterates
                // first.
                if (flagged.isNotEmpty()) put(true, flagged)
                if (others.isNotEmpty()) put(false, others)
            }
        }
}

/**
 * Only a ConversationItem whose visibility is Starred is flagged; any other row gives null, which
 * differs from Starred, so it falls under false.
 */
@Singleton
class ConversationListItemStarPartHelper @Inject constructor() :
    FlagPartHelper<IItemLabel.Conversation>({ (it as? ConversationItem)?.visibility == ConversationVisibility.Starred })

/** Conversations with unread messages, muted ones included. */
@Singleton
class ConversationListItemUnreadPartHelper @Inject constructor() :
    FlagPartHelper<IItemLabel.Conversation>({ ((it as? ConversationItem)?.badge?.count ?: 0) > 0 })

/**
 * No cast is needed here, because items are already TeamChannelItem.
 */
@Singleton
class TeamListItemChannelStarPartHelper @Inject constructor() :
    FlagPartHelper<TeamChannelItem>({ it.visibility is ChannelVisibility.Starred })

/**
 * A channel counts as flagged for any badge other than ChannelBadge.Empty.
 */
@Singleton
class TeamListItemChannelUnreadPartHelper @Inject constructor() :
    FlagPartHelper<TeamChannelItem>({ it.badge !is ChannelBadge.Empty })
