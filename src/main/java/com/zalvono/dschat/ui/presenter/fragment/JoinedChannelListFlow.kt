/*
 * On each collect, runs the upstream through a JoinedChannelListCollector, so every upstream list
 * arrives filtered to joined channels; nothing happens before collection starts.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JoinedChannelListFlow(private val upstream: Flow<List<ChatChannelEntity>>) : Flow<List<ChatChannelEntity>> {
    override suspend fun collect(collector: FlowCollector<List<ChatChannelEntity>>) {
        upstream.collect(JoinedChannelListCollector(collector))
    }
}
