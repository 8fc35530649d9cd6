/*
 * Re-emits each upstream value as a map from userId to user, after casting that value to a list of
 * chat users.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import kotlinx.coroutines.flow.FlowCollector

class UserListMapCollector<T>(
    private val collector: FlowCollector<Map<Int, ChatUserEntity>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        val list = value as List<ChatUserEntity>
        // If two users share a userId, the later one wins, and an empty list yields an empty map.
        collector.emit(list.associateBy { it.userId })
    }
}
