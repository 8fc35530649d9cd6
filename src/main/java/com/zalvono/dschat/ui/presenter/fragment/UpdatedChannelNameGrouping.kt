/*
 * Gives Kotlin grouping operations such as eachCount or fold a view of channel items keyed by
 * channel name.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.model.item.team.TeamChannelItem

import kotlin.collections.Grouping

/**
 * Groups channel items by their channel name.
 */
class UpdatedChannelNameGrouping(private val items: Iterable<TeamChannelItem>) : Grouping<TeamChannelItem, String> {
    /**
     * Every grouping operation calls this, so items is iterated afresh each time.
     */
    override fun sourceIterator(): Iterator<TeamChannelItem> = items.iterator()

    override fun keyOf(element: TeamChannelItem): String = element.info.name
}
