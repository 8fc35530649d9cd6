/*
 * Passes a team's member list unchanged to the database helper in one suspending call.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberEntity

suspend fun replaceTeamMemberList(
    databaseHelper: DatabaseHelper,
    teamId: Long,
    memberList: List<ChatTeamMemberEntity>
) {
    // Nothing here filters the list or checks whether it is empty.
    databaseHelper.replaceTeamAllMemberList(teamId, memberList)
}
