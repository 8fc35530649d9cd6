package com.zalvono.dschat.ui.viewmodel

import com.zalvono.dschat.ui.state.channel.share.ShareChannelInfo
import com.zalvono.dschat.util.comparator.part.TimePart
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

/**
 * Orders the share targets inside each time part: this month's newest first, older parts by name.
 * The part heads (epoch millis, device zone) are taken once, when the share screen opens.
 */
class ShareExtensionViewModelComparator : Comparator<ShareChannelInfo> {
    private val _monthHead = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS).withDayOfMonth(1)

    val thisMonthHead: Long = _monthHead.toInstant().toEpochMilli()
    val thisYearHead: Long = _monthHead.withMonth(1).toInstant().toEpochMilli()

    private val _byTime = compareByDescending<ShareChannelInfo> { it.updatedTime }.thenBy(String.CASE_INSENSITIVE_ORDER) { it.showName.toString() }
    private val _byName = compareBy<ShareChannelInfo, String>(String.CASE_INSENSITIVE_ORDER) { it.showName.toString() }.thenByDescending { it.updatedTime }

    /** Without a part, newest first. */
    override fun compare(o1: ShareChannelInfo, o2: ShareChannelInfo): Int = _byTime.compare(o1, o2)

    fun compare(sortKey: TimePart, o1: ShareChannelInfo, o2: ShareChannelInfo): Int = when (sortKey) {
        TimePart.PART_IN_THREE_DAYS, TimePart.THIS_MONTH -> _byTime.compare(o1, o2)
        TimePart.THIS_YEAR, TimePart.BEFORE_THIS_YEAR -> _byName.compare(o1, o2)
    }
}
