package com.zalvono.dschat.util.comparator.part

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.item.conversation.ConversationItem
import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.data.model.item.team.TeamChannelItem
import com.zalvono.dschat.ext.initialism
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The part of a list a name falls in: its first letter (upper case), or [Preserve] for names that
 * do not start with a letter (digits, symbols, emoji), which come before every letter.
 */
sealed interface GraphemePart {
    data object Preserve : GraphemePart

    data class TextPart(val text: String) : GraphemePart

    companion object {
        fun of(name: CharSequence): GraphemePart =
            name.toString().trim().initialism.takeIf { it.firstOrNull()?.isLetter() == true }
                ?.let(::TextPart) ?: Preserve
    }
}

/** Groups items by the [GraphemePart] of the name [nameOf] gives; each group keeps the list's order. */
open class GraphemePartHelper<T>(private val nameOf: (T) -> CharSequence) {
    fun partitionToPart(itemList: List<T>): Map<GraphemePart, List<T>> =
        itemList.groupBy { GraphemePart.of(nameOf(it)) }
}

class UserGraphemePartHelper(nameOf: (ChatUserEntity) -> CharSequence) : GraphemePartHelper<ChatUserEntity>(nameOf)

/** Conversations by name; other list rows fall in [GraphemePart.Preserve]. */
@Singleton
class ConversationListItemGraphemePartHelper @Inject constructor() :
    GraphemePartHelper<IItemLabel.Conversation>({ (it as? ConversationItem)?.info?.name ?: "" })

@Singleton
class TeamListItemTeamNameGraphemePartHelper @Inject constructor() :
    GraphemePartHelper<TeamChannelItem>({ it.teamInfo.name })

@Singleton
class TeamListItemChannelNameGraphemePartHelper @Inject constructor() :
    GraphemePartHelper<TeamChannelItem>({ it.info.name })

@Singleton
class TeamListItemCustomTabChannelNameGraphemePartHelper @Inject constructor() :
    GraphemePartHelper<TeamChannelItem>({ it.info.name })
