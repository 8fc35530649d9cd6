/*
 * A cold flow that, on each collection, collects the source post-list flow and turns every list
 * into a pair of created posts and pending-or-failed posts for one channel.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MapPostListPartitionFlow(
    private val source: Flow<List<ChatPostEntity>>,
    private val channelId: Int
) : Flow<Pair<List<ChatPostEntity>, List<ChatPostEntity>>> {
    override suspend fun collect(collector: FlowCollector<Pair<List<ChatPostEntity>, List<ChatPostEntity>>>) {
        source.collect(MapPostListPartitionCollector(collector, channelId))
    }
}
