/*
 * Adapts a collector of channel-id maps so it can receive channel lists, rekeying each emitted
 * list by channel id.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity

import kotlinx.coroutines.flow.FlowCollector

class ChannelIdMapCollector(
    private val collector: FlowCollector<Map<Int, ChatChannelEntity>>
) : FlowCollector<List<ChatChannelEntity>> {

    override suspend fun emit(value: List<ChatChannelEntity>) {
        // A channel id that appears twice keeps the later channel in the list.
        collector.emit(value.associateBy { it.channelId })
    }
}
