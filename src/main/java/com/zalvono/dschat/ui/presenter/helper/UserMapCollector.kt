/*
 * Turns each user list into a map keyed by userId before passing it to the wrapped collector.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import kotlinx.coroutines.flow.FlowCollector

internal class UserMapCollector(
    private val collector: FlowCollector<Map<Int, ChatUserEntity>>
) : FlowCollector<List<ChatUserEntity>> {

    override suspend fun emit(value: List<ChatUserEntity>) {
        val users = value
        // An empty list emits an empty map, and for repeated userIds the later user replaces the
        // earlier one.
        val flowOfUsers = users.associateBy { it.userId }
        collector.emit(flowOfUsers)
    }
}
