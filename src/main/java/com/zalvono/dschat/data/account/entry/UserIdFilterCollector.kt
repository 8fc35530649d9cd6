/*
 * Forwards each emitted user list downstream, keeping only the entries whose userId is in
 * userIdList.
 */
package com.zalvono.dschat.data.account.entry

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import kotlinx.coroutines.flow.FlowCollector

class UserIdFilterCollector(
    private val collector: FlowCollector<List<ChatUserEntity>>,
    private val userIdList: List<Int>,
) : FlowCollector<List<ChatUserEntity>> {
    override suspend fun emit(value: List<ChatUserEntity>) {
        // The set is rebuilt on every emission, and an empty userIdList makes every forwarded list
        // empty.
        val idSet = userIdList.toSet()
        val filtered = value.filter { it.userId in idSet }
        collector.emit(filtered)
    }
}
