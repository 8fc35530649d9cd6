package com.zalvono.dschat.data.account.entry

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import kotlinx.coroutines.flow.FlowCollector

class ChannelEntryFlowOnChannelMapNotNullCollector(
    private val collector: FlowCollector<ChatChannelEntity>,
    private val channelId: Int
) : FlowCollector<List<ChatChannelEntity>> {
    // Emits the channel with the given id; lists that don't contain it are skipped.
    override suspend fun emit(value: List<ChatChannelEntity>) {
        // On duplicate ids the first entry wins; an empty list emits nothing.
        val entity = value.firstOrNull { it.channelId == channelId } ?: return
        collector.emit(entity)
    }
}
