/*
 * Wraps a Flow of chat-user lists so that collectors receive userId-keyed maps instead; each
 * collect starts its own upstream collection through UserListMapCollector.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserListMapFlow(
    private val upstream: Flow<List<ChatUserEntity>>
) : Flow<Map<Int, ChatUserEntity>> {
    override suspend fun collect(collector: FlowCollector<Map<Int, ChatUserEntity>>) {
        upstream.collect(UserListMapCollector(collector))
    }
}
