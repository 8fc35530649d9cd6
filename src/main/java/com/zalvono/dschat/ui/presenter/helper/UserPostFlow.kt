/*
 * Wraps a user-list flow so collectors receive UserPost lists, building a new UserPostCollector
 * around each downstream collector.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.ui.state.post.UserPost
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserPostFlow(private val innerFlow: Flow<List<ChatUserEntity>>) : Flow<List<UserPost>> {
    override suspend fun collect(collector: FlowCollector<List<UserPost>>) {
        // Each upstream list maps to exactly one output list, and an empty user list yields an
        // empty UserPost list.
        val mapper = UserPostCollector(collector)
        innerFlow.collect(mapper)
    }
}
