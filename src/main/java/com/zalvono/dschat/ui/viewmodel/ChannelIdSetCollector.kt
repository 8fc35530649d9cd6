/*
 * Maps each emitted channel-info list to the set of its channelId values and forwards that set
 * downstream.
 */
package com.zalvono.dschat.ui.viewmodel

import com.zalvono.dschat.ui.state.channel.share.ShareChannelInfo
import kotlinx.coroutines.flow.FlowCollector

class ChannelIdSetCollector(private val collector: FlowCollector<Set<Int>>) : FlowCollector<List<ShareChannelInfo>> {
    override suspend fun emit(value: List<ShareChannelInfo>) {
        val channelIdList = value.map { shareChannelInfo ->
            shareChannelInfo.channelId
        }
        // toSet drops duplicate ids, and an empty list emits an empty set.
        collector.emit(channelIdList.toSet())
    }
}
