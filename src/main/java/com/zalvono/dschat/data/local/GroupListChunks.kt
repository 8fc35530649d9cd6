package com.zalvono.dschat.data.local

import com.zalvono.dschat.data.local.room.entity.ChatGroupEntity

/**
 * Load group list with chunks
 * [initialId] The last ID of previous loaded item
 * Returns a list of all remaining group entities
 */
suspend fun DatabaseHelper.getAllGroupChunks(initialId: Long?): List<ChatGroupEntity> {
    return mutableListOf<ChatGroupEntity>().apply {
        var lastId: Long? = initialId
        while (true) {
            val result = _chatDatabase.groupDao().getPartialGroupListAfter(lastId)
            if (result.isEmpty()) {
                break
            }
            addAll(result)
            // Each chunk resumes after the last groupId seen. An empty chunk is the only exit, so
            // every remaining group is held in memory.
            lastId = result.last().groupId
        }
    }
}
