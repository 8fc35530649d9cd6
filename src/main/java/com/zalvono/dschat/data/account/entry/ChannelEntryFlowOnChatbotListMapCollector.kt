/*
 * Forwards each upstream channel list keeping only isChatbot() entries in their original order; a
 * list with none still emits an empty list rather than being skipped.
 */
package com.zalvono.dschat.data.account.entry

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.model.isChatbot
import kotlinx.coroutines.flow.FlowCollector

class ChannelEntryFlowOnChatbotListMapCollector(
    private val collector: FlowCollector<List<ChatChannelEntity>>
) : FlowCollector<List<ChatChannelEntity>> {
    override suspend fun emit(value: List<ChatChannelEntity>) {
        collector.emit(value.filter { it.isChatbot() })
    }
}
