/*
 * Adapts a downstream collector of post items so it can take raw compound post lists, passing each
 * list through the presenter's withIsNeedGroupList before forwarding it.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.data.local.room.entity.compound.ChatUserPostCompound
import com.zalvono.dschat.ui.adapter.recycler.ChannelPostItem
import kotlinx.coroutines.flow.FlowCollector

class NeedGroupListCollector(
        private val collector: FlowCollector<List<ChannelPostItem>>,
        private val presenter: ChannelPresenter) :
        FlowCollector<List<ChatUserPostCompound>> {

    /**
     * The upstream emitter waits here until the downstream collector has handled the converted
     * list.
     */
    override suspend fun emit(value: List<ChatUserPostCompound>) =
            collector.emit(presenter.withIsNeedGroupList(value))

}
