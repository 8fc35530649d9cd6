/*
 * Wraps a compound post list flow lazily: nothing runs until collect, which then collects the
 * wrapped flow through a NeedGroupListCollector so the caller's collector gets converted lists.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.data.local.room.entity.compound.ChatUserPostCompound
import com.zalvono.dschat.ui.adapter.recycler.ChannelPostItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Converting [List] of [ChatUserPostCompound] flow into [List] of [ChannelPostItem]
 */
class NeedGroupListFlow(
        private val flow: Flow<List<ChatUserPostCompound>>,
        private val presenter: ChannelPresenter) :
        Flow<List<ChannelPostItem>> {

    /**
     * Each call collects the wrapped flow again, so a cold source restarts for every collector.
     */
    override suspend fun collect(collector: FlowCollector<List<ChannelPostItem>>) =
            flow.collect(NeedGroupListCollector(collector, presenter))

}
