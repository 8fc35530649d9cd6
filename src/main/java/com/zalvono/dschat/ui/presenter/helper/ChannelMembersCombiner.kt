/*
 * Hands a channel its member users, indexed by userId, and returns that same channel object rather
 * than a copy.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity

internal class ChannelMembersCombiner {
    suspend fun combine(
        channel: ChatChannelEntity,
        users: List<ChatUserEntity>
    ): ChatChannelEntity {
        // If userIds repeat, associateBy keeps the last user in list order.
        val map = users.associateBy { it.userId }
        return channel.apply { loadMemberUserList(map) }
    }
}
