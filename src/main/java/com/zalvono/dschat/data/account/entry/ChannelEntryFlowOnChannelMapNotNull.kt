/*
 * Narrows a flow of channel lists to the single entity whose channelId matches, using a separate
 * collector that does the matching.
 */
package com.zalvono.dschat.data.account.entry

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChannelEntryFlowOnChannelMapNotNull(
    private val flow: Flow<List<ChatChannelEntity>>,
    private val channelId: Int
) : Flow<ChatChannelEntity> {
    override suspend fun collect(collector: FlowCollector<ChatChannelEntity>) {
        // Each collect starts its own upstream collection; a list without the id emits nothing
        // downstream.
        flow.collect(ChannelEntryFlowOnChannelMapNotNullCollector(collector, channelId))
    }
}
