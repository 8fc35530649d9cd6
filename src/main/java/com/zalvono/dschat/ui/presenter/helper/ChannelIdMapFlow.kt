package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Turns each emitted channel list into a map keyed by channel id.
internal class ChannelIdMapFlow(
    private val upstream: Flow<List<ChatChannelEntity>>,
) : Flow<Map<Int, ChatChannelEntity>> {
    /**
     * Each collection subscribes to upstream again, so every collector gets its own stream of
     * maps.
     */
    override suspend fun collect(collector: FlowCollector<Map<Int, ChatChannelEntity>>) {
        upstream.collect(ChannelIdMapFlowCollector(collector))
    }
}
