/*
 * Passes a team's member group list to the database helper in one suspending call and adds no
 * logic of its own.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberGroupEntity

suspend fun replaceTeamMemberGroupList(
    databaseHelper: DatabaseHelper,
    teamId: Long,
    memberList: List<ChatTeamMemberGroupEntity>
) {
    // The team id and list are forwarded as given, and an empty list is forwarded too.
    databaseHelper.replaceTeamAllMemberGroupList(teamId, memberList)
}
