package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberGroupRoleInfo
import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberRoleInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that maps each upstream value to a channel member group role info map for [channelId].
 */
class ChannelMemberMapPairFlow(
    private val sourceFlow: Flow<Pair<Map<Long, ChannelMemberRoleInfo>, Map<Long, ChannelMemberGroupRoleInfo>>>,
    private val channelId: Long,
) : Flow<Map<Long, ChannelMemberGroupRoleInfo>> {
    /**
     * Each collection of this flow collects sourceFlow once through a new
     * ChannelMemberMapCollector bound to channelId, so separate collectors share no state.
     */
    override suspend fun collect(collector: FlowCollector<Map<Long, ChannelMemberGroupRoleInfo>>) =
        sourceFlow.collect(
            ChannelMemberMapCollector(
                collector = collector,
                channelId = channelId,
            )
        )
}
