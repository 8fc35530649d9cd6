/*
 * Receives each upstream value as a list of channels and passes a map from channel id to channel
 * to the downstream collector.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelIdMapFlowCollector<T>(
    private val downstream: FlowCollector<Map<Int, ChatChannelEntity>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val channels = value as List<ChatChannelEntity>
        // If two channels share an id, the later one in the list takes the entry.
        downstream.emit(channels.associateBy { it.channelId })
    }
}
