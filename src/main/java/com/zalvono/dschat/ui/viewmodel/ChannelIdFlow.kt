/*
 * Adapts a flow of channel-info lists into a flow of channel id sets by wrapping each downstream
 * collector in ChannelIdSetCollector.
 */
package com.zalvono.dschat.ui.viewmodel

import com.zalvono.dschat.ui.state.channel.share.ShareChannelInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChannelIdFlow(private val source: Flow<List<ShareChannelInfo>>) : Flow<Set<Int>> {
    override suspend fun collect(collector: FlowCollector<Set<Int>>) {
        source.collect(ChannelIdSetCollector(collector))
    }
}
