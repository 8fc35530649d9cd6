/*
 * Narrows each user list from an upstream flow to the entries flagged human; collecting the
 * wrapper drives the upstream through the filtering collector.
 */
package com.zalvono.dschat.data.account.entry

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserEntryHumanListFlow(
    private val upstream: Flow<List<ChatUserEntity>>,
) : Flow<List<ChatUserEntity>> {
    override suspend fun collect(collector: FlowCollector<List<ChatUserEntity>>) {
        upstream.collect(UserEntryHumanListCollector(collector))
    }
}

class UserEntryHumanListCollector(
    private val downstream: FlowCollector<List<ChatUserEntity>>,
) : FlowCollector<List<ChatUserEntity>> {
    /**
     * One emission per upstream list, even when none is human and the result is empty.
     */
    override suspend fun emit(value: List<ChatUserEntity>) {
        downstream.emit(
            value.filter { it.isHuman }
        )
    }
}
