/*
 * Links one user to one team with that member's role info, as a data class whose equality covers
 * all three fields.
 */
package com.zalvono.dschat.data.local.room.entity

import com.zalvono.dschat.data.local.room.entity.model.TeamMemberRoleInfo

data class ChatTeamMemberEntity(
    val teamId: Long,
    val userId: Long,
    val info: TeamMemberRoleInfo
) : BaseChatEntity() {
    companion object {
        val TAG = ChatTeamMemberEntity::class.simpleName ?: ""
        const val TABLE_NAME = "chat_team_member"
    }
}
