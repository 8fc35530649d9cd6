/*
 * Exposes a channel-list flow narrowed to conversation entries; each collect starts its own
 * upstream collection and passes every list through the conversation-filtering collector.
 */
package com.zalvono.dschat.data.account.entry

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChannelEntryFlowOnConversationListMap(
    private val flow: Flow<List<ChatChannelEntity>>
) : Flow<List<ChatChannelEntity>> {
    override suspend fun collect(collector: FlowCollector<List<ChatChannelEntity>>) {
        flow.collect(ChannelEntryFlowOnConversationListMapCollector(collector))
    }
}
