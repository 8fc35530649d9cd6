/*
 * Exposes a user-list flow as a flow of userId-keyed maps, passing the conversion to
 * UserMapCollector.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserMapFlow(private val innerFlow: Flow<List<ChatUserEntity>>) : Flow<Map<Int, ChatUserEntity>> {
    override suspend fun collect(collector: FlowCollector<Map<Int, ChatUserEntity>>) {
        // Each collect call gets its own UserMapCollector, bound to that caller's collector.
        val mapper = UserMapCollector(collector)
        innerFlow.collect(mapper)
    }
}
