package com.zalvono.dschat.data.local

import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberGroupEntity

/**
 * A null initialPair sends null for both key parts, the same as passing a pair of two nulls.
 */
internal suspend fun DatabaseHelper.getChannelMemberGroupListChunks(
    initialPair: Pair<Long?, Long?>?,
): List<ChatChannelMemberGroupEntity> = buildList {
    // Reads the table page by page, continuing after the (channelId, groupId) key of each page's last row.
    var chunk = _chatDatabase.channelMemberGroupDao()
        .getPartialChannelMemberGroupListAfter(initialPair?.first, initialPair?.second)
    // Only an empty page ends the loop; an empty first page returns an empty list.
    while (chunk.isNotEmpty()) {
        addAll(chunk)
        val (channelId, groupId) = chunk.last().let { Pair(it.channelId, it.groupId) }
        chunk = _chatDatabase.channelMemberGroupDao()
            .getPartialChannelMemberGroupListAfter(channelId, groupId)
    }
}
