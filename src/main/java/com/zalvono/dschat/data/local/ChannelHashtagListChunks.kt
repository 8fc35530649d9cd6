package com.zalvono.dschat.data.local

import com.zalvono.dschat.data.local.room.entity.ChatChannelHashtagEntity

internal suspend fun DatabaseHelper.getChannelHashtagListChunks(
    initialId: Long?,
): List<ChatChannelHashtagEntity> = buildList {
    // Reads the table page by page, continuing after the last channel id of each page.
    var chunk =
        _chatDatabase.channelHashtagDao().getPartialChannelHashtagListAfter(initialId)
    // Only an empty page ends the loop, so an empty first page makes the result an empty list.
    while (chunk.isNotEmpty()) {
        addAll(chunk)
        val lastId = chunk.last().channelId
        chunk =
            _chatDatabase.channelHashtagDao().getPartialChannelHashtagListAfter(lastId)
    }
}
