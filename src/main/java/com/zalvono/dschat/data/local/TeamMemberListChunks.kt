package com.zalvono.dschat.data.local

import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberEntity

/**
 * Load team member list with chunks
 * [initialId] The last IDs of previous loaded item.
 * Returns a list of all remaining team member entities
 */
suspend fun DatabaseHelper.getAllTeamMemberChunks(
    initialId: Pair<Long?, Long?>?
): List<ChatTeamMemberEntity> {
    return mutableListOf<ChatTeamMemberEntity>().apply {
        var lastIds = initialId
        while (true) {
            val result = _chatDatabase.teamMemberDao().getPartialTeamMemberListAfter(
                lastIds?.first, lastIds?.second
            )
            if (result.isEmpty()) {
                break
            }
            addAll(result)
            val lastItem = result.last()
            // The next chunk resumes after the last row's teamId and userId pair. A null initialId
            // sends null for both, and only an empty chunk ends the loop.
            lastIds = Pair(lastItem.teamId, lastItem.userId)
        }
    }
}
