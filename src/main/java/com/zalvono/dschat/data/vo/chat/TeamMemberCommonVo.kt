/*
 * Turns a team member parsed by Gson, with snake_case or camelCase keys, into a Room entity row,
 * and drops members that lack any needed field.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberEntity
import com.zalvono.dschat.data.local.room.entity.model.TeamMemberRoleInfo
import com.zalvono.dschat.data.vo.BasicVo

/**
 * Team member with its role and membership kind
 */

data class TeamMemberCommonVo(
    @SerializedName(value = "user_id", alternate = ["userId"])
    val userId: Long? = null,
    @SerializedName("role")
    val role: String? = null,
    @SerializedName(value = "membership_kind", alternate = ["membershipKind"])
    val membershipKind: String? = null
) : BasicVo() {

    /**
     * Null unless both role and membership kind are set, so a member with only a role gets no role
     * info.
     */
    fun toMemberRoleInfo(): TeamMemberRoleInfo? {
        if (role == null) return null
        if (membershipKind == null) return null
        return TeamMemberRoleInfo(role, membershipKind)
    }

    companion object {
        /**
         * A null list yields an empty list; for example, three members where one lacks userId give
         * two entities.
         */
        fun newEntityList(teamId: Long, voList: List<TeamMemberCommonVo>?)
                = voList?.mapNotNull {
            val userId = it.userId ?: return@mapNotNull null
            val info = it.toMemberRoleInfo() ?: return@mapNotNull null

            ChatTeamMemberEntity(teamId, userId, info)
        } ?: emptyList()
    }
}
