package com.zalvono.dschat.data.local

import com.zalvono.dschat.data.local.room.entity.ChatChannelPermissionEntity

/**
 * Load channel permission list with chunks
 * [initialId] The last ID of previous loaded item
 * Returns a list of all remaining channel permission entities
 */
suspend fun DatabaseHelper.getAllChannelPermissionChunks(initialId: Long?): List<ChatChannelPermissionEntity> {
    return mutableListOf<ChatChannelPermissionEntity>().apply {
        var lastId: Long? = initialId
        while (true) {
            val result =
                _chatDatabase.channelPermissionDao().getPartialChannelPermissionListAfter(lastId)
            if (result.isEmpty()) {
                break
            }
            addAll(result)
            // The last row's channelId becomes the cursor for the next chunk; loading stops only
            // when a query after it returns nothing.
            lastId = result.last().channelId
        }
    }
}
