package com.zalvono.dschat.data.local

import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberGroupEntity

/**
 * Load team member group list with chunks
 * [initialId] The last IDs of previous loaded item.
 * Returns a list of all remaining team member group entities
 */
suspend fun DatabaseHelper.getAllTeamMemberGroupChunks(
    initialId: Pair<Long?, Long?>?
): List<ChatTeamMemberGroupEntity> {
    return mutableListOf<ChatTeamMemberGroupEntity>().apply {
        var lastIds = initialId
        while (true) {
            val result = _chatDatabase.teamMemberGroupDao().getPartialTeamMemberGroupListAfter(
                lastIds?.first, lastIds?.second
            )
            if (result.isEmpty()) {
                break
            }
            addAll(result)
            val lastItem = result.last()
            // The last row's teamId and groupId together form the cursor for the next query. A
            // null initialId sends null for both on the first query.
            lastIds = Pair(lastItem.teamId, lastItem.groupId)
        }
    }
}
