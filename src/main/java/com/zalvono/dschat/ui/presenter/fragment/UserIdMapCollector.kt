/*
 * Indexes each user list by userId and emits a map whose values are the whole entities; when a
 * userId appears twice, the last entry is kept.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import kotlinx.coroutines.flow.FlowCollector

class UserIdMapCollector(
    private val downstream: FlowCollector<Map<Int, ChatUserEntity>>
) : FlowCollector<List<ChatUserEntity>> {
    override suspend fun emit(value: List<ChatUserEntity>) {
        downstream.emit(value.associateBy { it.userId })
    }
}
