/*
 * Turns a flow of user lists into a flow of the one user whose id matches, looked up in each
 * emitted list.
 */
package com.zalvono.dschat.data.account.entry

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserEntryUserFlow(
    private val upstream: Flow<List<ChatUserEntity>>,
    private val userId: Int,
) : Flow<ChatUserEntity> {
    override suspend fun collect(collector: FlowCollector<ChatUserEntity>) {
        upstream.collect(UserEntryUserCollector(collector, userId))
    }
}

class UserEntryUserCollector(
    private val downstream: FlowCollector<ChatUserEntity>,
    private val userId: Int,
) : FlowCollector<List<ChatUserEntity>> {
    override suspend fun emit(value: List<ChatUserEntity>) {
        // Only the first match is sent; a list lacking the id emits nothing rather than null.
        value.firstOrNull { it.userId == userId }?.let { downstream.emit(it) }
    }
}
