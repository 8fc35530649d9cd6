package com.zalvono.dschat.data.local

import com.zalvono.dschat.data.local.room.entity.ChatChannelPendingFileEntity

internal suspend fun DatabaseHelper.getChannelPendingFileListChunks(
    initialId: Long?,
): List<ChatChannelPendingFileEntity> = buildList {
    // Reads the table page by page, continuing after the last channel id of each page.
    var chunk =
        _chatDatabase.channelPendingFileDao().getPartialChannelPendingFileListAfter(initialId)
    // Only an empty page ends the loop; an empty first page gives an empty result list.
    while (chunk.isNotEmpty()) {
        addAll(chunk)
        val lastId = chunk.last().channelId
        chunk =
            _chatDatabase.channelPendingFileDao().getPartialChannelPendingFileListAfter(lastId)
    }
}
