/*
 * Narrows a flow of role maps keyed by channel id down to the single map for channelId.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberRoleInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MapFlow(
    private val repositoryFlow: Flow<Map<Long, Map<Long, ChannelMemberRoleInfo>>>,
    private val channelId: Long
) : Flow<Map<Long, ChannelMemberRoleInfo>> {
    override suspend fun collect(collector: FlowCollector<Map<Long, ChannelMemberRoleInfo>>) {
        // Each upstream map passes through MapFlowCollector, which emits an empty map when
        // channelId is absent.
        repositoryFlow.collect(MapFlowCollector(collector, channelId))
    }
}
