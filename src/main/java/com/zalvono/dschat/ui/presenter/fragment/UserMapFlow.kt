/*
 * Turns a flow of user lists into a flow of maps keyed by user id, converting each list through
 * UserMapFlowCollector as upstream emits.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class UserMapFlow(private val upstream: Flow<List<ChatUserEntity>>) :
    Flow<Map<Int, ChatUserEntity>> {
    override suspend fun collect(collector: FlowCollector<Map<Int, ChatUserEntity>>) =
        upstream.collect(UserMapFlowCollector(collector))
}
