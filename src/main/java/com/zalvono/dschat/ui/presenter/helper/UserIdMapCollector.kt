/*
 * Turns each emitted list of chat users into a map keyed by userId and hands that map to the
 * downstream collector.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity

import kotlinx.coroutines.flow.FlowCollector

class UserIdMapCollector<T>(
    private val downstream: FlowCollector<Map<Int, ChatUserEntity>>
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        val users = value as List<ChatUserEntity>
        // The map values are the user entities themselves. A repeated userId keeps the last user
        // in the list, so ids [7,7] give one entry.
        val map = users.associateBy { user -> user.userId }
        downstream.emit(map)
    }
}
