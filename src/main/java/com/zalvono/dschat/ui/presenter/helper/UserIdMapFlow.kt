/*
 * Adapts a flow of user lists into a flow of userId-to-user maps by routing each collection
 * through UserIdMapCollector.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserIdMapFlow(private val source: Flow<List<ChatUserEntity>>) : Flow<Map<Int, ChatUserEntity>> {
    override suspend fun collect(collector: FlowCollector<Map<Int, ChatUserEntity>>) {
        // Each collect call collects the source again, and this class keeps no map between calls.
        source.collect(UserIdMapCollector(collector))
    }
}
