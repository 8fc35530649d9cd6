package com.zalvono.dschat.util.comparator.part

import com.zalvono.dschat.data.model.item.conversation.ConversationItem
import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.data.model.item.team.TeamChannelItem
import com.zalvono.dschat.ui.state.channel.forward.ForwardChannelInfo
import com.zalvono.dschat.ui.state.channel.share.ShareChannelInfo
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import javax.inject.Singleton

/** How long ago an item was updated; the order of the entries is the order of the parts in a list. */
enum class TimePart {
    PART_IN_THREE_DAYS,
    THIS_MONTH,
    THIS_YEAR,
    BEFORE_THIS_YEAR,
}

/**
 * Groups items by the [TimePart] of their update time (epoch millis), measured from the start of
 * the day three days ago, of this month and of this year in the device's zone. A skipped part takes
 * no items: they fall in the next part that is not skipped.
 */
open class TimePartHelper<T>(private val updatedTimeOf: (T) -> Long) {

    fun partitionToPart(channelInfoList: List<T>, vararg skipParts: TimePart): Map<TimePart, List<T>> {
        val today = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS)
        val monthHead = today.withDayOfMonth(1)
        val heads = mapOf(
            TimePart.PART_IN_THREE_DAYS to today.minusDays(3),
            TimePart.THIS_MONTH to monthHead,
            TimePart.THIS_YEAR to monthHead.withMonth(1),
        ).filterKeys { it !in skipParts }.mapValues { it.value.toInstant().toEpochMilli() }
        val parted = channelInfoList.groupBy { item ->
            val time = updatedTimeOf(item)
            heads.entries.firstOrNull { time >= it.value }?.key ?: TimePart.BEFORE_THIS_YEAR
        }
        return TimePart.entries.mapNotNull { part -> parted[part]?.let { part to it } }.toMap()
    }

    /** [partitionToPart], each part sorted with [comparator]. */
    fun partitionToPartAndSort(
        channelInfoList: List<T>,
        comparator: Comparator<in T>,
        vararg skipParts: TimePart,
    ): Map<TimePart, List<T>> = partitionToPart(channelInfoList, *skipParts).mapValues { it.value.sortedWith(comparator) }
}

@Singleton
class ForwardChannelInfoTimePartHelper @Inject constructor() : TimePartHelper<ForwardChannelInfo>({ it.updatedTime })

@Singleton
class ShareChannelInfoTimePartHelper @Inject constructor() : TimePartHelper<ShareChannelInfo>({ it.updatedTime }) {
    /** The part by the given starts (epoch millis) of this month and this year. */
    fun decideTimePart(shareChannelInfo: ShareChannelInfo, thisMonthHead: Long, thisYearHead: Long): TimePart = when {
        shareChannelInfo.updatedTime >= thisMonthHead -> TimePart.THIS_MONTH
        shareChannelInfo.updatedTime >= thisYearHead -> TimePart.THIS_YEAR
        else -> TimePart.BEFORE_THIS_YEAR
    }
}

/** Conversations by update time; other list rows fall in [TimePart.BEFORE_THIS_YEAR]. */
@Singleton
class ConversationListItemTimePartHelper @Inject constructor() :
    TimePartHelper<IItemLabel.Conversation>({ (it as? ConversationItem)?.info?.updatedTime ?: 0L })

@Singleton
class TeamListItemChannelTimePartHelper @Inject constructor() : TimePartHelper<TeamChannelItem>({ it.info.updatedTime })

@Singleton
class TeamListItemCustomTabChannelTimePartHelper @Inject constructor() : TimePartHelper<TeamChannelItem>({ it.info.updatedTime })
