package com.zalvono.dschat.data.local

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits an empty list of [ChatUserEntity] when a user fetch fails, so the flow
 * goes on instead of failing.
 */
internal suspend fun FlowCollector<List<ChatUserEntity?>>.emitEmptyUserList(cause: Throwable) {
    // The cause is neither logged nor rethrown; collectors see only the empty list.
    emit(emptyList<ChatUserEntity?>())
}
