package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberEntity
import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberGroupEntity

import kotlinx.coroutines.flow.FlowCollector

/** Emits the member pair map of one channel, or an empty map when the channel is absent. */
class MapPairFlowCollector<T>(
    private val collector: FlowCollector<Map<Long, Pair<ChatChannelMemberEntity, ChatChannelMemberGroupEntity?>>>,
    private val channelId: Long
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // The group entity in each pair may be null. A non-map value throws ClassCastException
        // here, while key and pair element types are never checked.
        collector.emit((value as Map<Long, Map<Long, Pair<ChatChannelMemberEntity, ChatChannelMemberGroupEntity?>>>)[channelId] ?: emptyMap())
    }
}
