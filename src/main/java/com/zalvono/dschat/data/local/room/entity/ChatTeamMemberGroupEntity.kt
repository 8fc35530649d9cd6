/*
 * Links one group to one team with that group's role info, as a data class whose equality covers
 * all three fields.
 */
package com.zalvono.dschat.data.local.room.entity

import com.zalvono.dschat.data.local.room.entity.model.TeamMemberGroupRoleInfo

data class ChatTeamMemberGroupEntity(
    val teamId: Long,
    val groupId: Long,
    val info: TeamMemberGroupRoleInfo
) : BaseChatEntity() {
    companion object {
        val TAG = ChatTeamMemberGroupEntity::class.simpleName ?: ""
        const val TABLE_NAME = "chat_team_member_group"
    }
}
