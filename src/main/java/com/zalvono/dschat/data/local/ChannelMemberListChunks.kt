package com.zalvono.dschat.data.local

import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberEntity

/**
 * A null initialPair sends null for both key parts, like a pair of nulls.
 */
internal suspend fun DatabaseHelper.getChannelMemberListChunks(
    initialPair: Pair<Long?, Long?>?
): List<ChatChannelMemberEntity> = buildList {
    // Reads the table page by page, continuing after the (channelId, userId) key of each page's last row.
    var chunk = _chatDatabase.channelMemberDao()
        .getPartialChannelMemberListAfter(initialPair?.first, initialPair?.second)
    // Only an empty page ends the loop.
    while (chunk.isNotEmpty()) {
        addAll(chunk)
        val (channelId, userId) = chunk.last().let { Pair(it.channelId, it.userId) }
        chunk = _chatDatabase.channelMemberDao()
            .getPartialChannelMemberListAfter(channelId, userId)
    }
}
