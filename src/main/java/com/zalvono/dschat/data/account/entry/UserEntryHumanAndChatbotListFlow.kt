/*
 * Narrows each user list from an upstream flow to the entries flagged human or chatbot, by routing
 * upstream collection through the filtering collector below.
 */
package com.zalvono.dschat.data.account.entry

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserEntryHumanAndChatbotListFlow(
    private val upstream: Flow<List<ChatUserEntity>>,
) : Flow<List<ChatUserEntity>> {
    override suspend fun collect(collector: FlowCollector<List<ChatUserEntity>>) {
        upstream.collect(UserEntryHumanAndChatbotListCollector(collector))
    }
}

class UserEntryHumanAndChatbotListCollector(
    private val downstream: FlowCollector<List<ChatUserEntity>>,
) : FlowCollector<List<ChatUserEntity>> {
    /**
     * Runs once per upstream list, keeping order; a list with no match is still emitted, empty.
     */
    override suspend fun emit(value: List<ChatUserEntity>) {
        downstream.emit(
            value.filter { it.isHuman || it.isChatbot }
        )
    }
}
