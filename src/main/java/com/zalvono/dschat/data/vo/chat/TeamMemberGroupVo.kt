/*
 * Parses a member's group id and role from JSON and turns lists of them into group entities for
 * one team.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberGroupEntity
import com.zalvono.dschat.data.local.room.entity.model.TeamMemberGroupRoleInfo
import com.zalvono.dschat.data.vo.BasicVo

data class TeamMemberGroupVo (
    @SerializedName("group_id", alternate = ["groupId"])
    val groupId: Long? = null,

    @SerializedName("role")
    val role: String? = null
) : BasicVo() {

    fun toGroupRoleInfo(): TeamMemberGroupRoleInfo? {
        return role?.let { TeamMemberGroupRoleInfo(it) }
    }

    companion object {
        /**
         * A null list gives an empty list, and entries missing a group id or a role are skipped,
         * so {groupId 5, role null} yields no entity.
         */
        fun newEntityList(teamId: Long, voList: List<TeamMemberGroupVo>?): List<ChatTeamMemberGroupEntity>
            = voList?.mapNotNull {
                val groupId = it.groupId ?: return@mapNotNull null
                val groupRoleInfo = it.toGroupRoleInfo() ?: return@mapNotNull null
                ChatTeamMemberGroupEntity(teamId, groupId, groupRoleInfo)
            } ?: emptyList()
    }
}
