/*
 * Wraps a flow of channel lists as a flow of maps keyed by channel id.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChannelIdMapFlow(
    private val upstream: Flow<List<ChatChannelEntity>>
) : Flow<Map<Int, ChatChannelEntity>> {

    override suspend fun collect(collector: FlowCollector<Map<Int, ChatChannelEntity>>) {
        // Each collect call wraps its collector in a new adapter, and no upstream work starts
        // before collect runs.
        upstream.collect(ChannelIdMapCollector(collector))
    }
}
