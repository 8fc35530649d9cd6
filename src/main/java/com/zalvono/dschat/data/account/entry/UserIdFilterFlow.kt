/*
 * Filters a source flow of user lists by id, using UserIdFilterCollector each time it is
 * collected.
 */
package com.zalvono.dschat.data.account.entry

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserIdFilterFlow(
    private val source: Flow<List<ChatUserEntity>>,
    private val userIdList: List<Int>,
) : Flow<List<ChatUserEntity>> {
    override suspend fun collect(collector: FlowCollector<List<ChatUserEntity>>) {
        // Each collect collects the source again, and the number and order of emissions stay the
        // same.
        source.collect(UserIdFilterCollector(collector, userIdList))
    }
}
