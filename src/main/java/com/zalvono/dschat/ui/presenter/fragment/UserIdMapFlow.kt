/*
 * On each collect, collects the upstream through a UserIdMapCollector, so every user list becomes
 * one userId-keyed map emitted to the given collector.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserIdMapFlow(
    private val upstream: Flow<List<ChatUserEntity>>
) : Flow<Map<Int, ChatUserEntity>> {

    override suspend fun collect(collector: FlowCollector<Map<Int, ChatUserEntity>>) {
        upstream.collect(UserIdMapCollector(collector))
    }
}
