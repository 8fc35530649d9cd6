/*
 * Forwards each upstream channel list keeping only isConversation() entries in their original
 * order; an empty result is still emitted, so downstream sees every upstream update.
 */
package com.zalvono.dschat.data.account.entry

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.model.isConversation
import kotlinx.coroutines.flow.FlowCollector

class ChannelEntryFlowOnConversationListMapCollector(
    private val collector: FlowCollector<List<ChatChannelEntity>>
) : FlowCollector<List<ChatChannelEntity>> {
    override suspend fun emit(value: List<ChatChannelEntity>) {
        collector.emit(value.filter { it.isConversation() })
    }
}
