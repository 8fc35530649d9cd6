package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberRoleInfo

import kotlinx.coroutines.flow.FlowCollector

/** Emits the member map of one channel, or an empty map when the channel is absent. */
class MapFlowCollector<T>(
    private val collector: FlowCollector<Map<Long, ChannelMemberRoleInfo>>,
    private val channelId: Long
) : FlowCollector<T> {
    /**
     * Only the outer Map type is checked at runtime. A non-map value throws ClassCastException,
     * and inner types stay unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        collector.emit((value as Map<Long, Map<Long, ChannelMemberRoleInfo>>)[channelId] ?: emptyMap())
    }
}
