/*
 * Narrows each user list from an upstream flow to slash-command entries, with upstream collection
 * routed through the filtering collector below.
 */
package com.zalvono.dschat.data.account.entry

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserEntrySlashCommandListFlow(
    private val upstream: Flow<List<ChatUserEntity>>,
) : Flow<List<ChatUserEntity>> {
    override suspend fun collect(collector: FlowCollector<List<ChatUserEntity>>) {
        upstream.collect(UserEntrySlashCommandListCollector(collector))
    }
}

class UserEntrySlashCommandListCollector(
    private val downstream: FlowCollector<List<ChatUserEntity>>,
) : FlowCollector<List<ChatUserEntity>> {
    /**
     * A list holding no slash command is still emitted, as an empty list.
     */
    override suspend fun emit(value: List<ChatUserEntity>) {
        downstream.emit(
            value.filter { it.isSlashCommand }
        )
    }
}
