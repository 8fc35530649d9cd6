/*
 * Passes each received channel list downstream with only the entries whose isJoined is true,
 * keeping their original order; an empty result is still emitted.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import kotlinx.coroutines.flow.FlowCollector

class JoinedChannelListCollector(private val downstream: FlowCollector<List<ChatChannelEntity>>) : FlowCollector<List<ChatChannelEntity>> {
    override suspend fun emit(value: List<ChatChannelEntity>) {
        downstream.emit(value.filter { it.isJoined })
    }
}
