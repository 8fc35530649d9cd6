/*
 * Forwards each emitted user list downstream as a map from userId to user.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import kotlinx.coroutines.flow.FlowCollector

internal class UserMapFlowCollector<T>(
    private val collector: FlowCollector<Map<Int, ChatUserEntity>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val userList = value as List<ChatUserEntity>
        // For duplicate ids, the last user in the list wins.
        collector.emit(userList.associateBy { it.userId })
    }
}
