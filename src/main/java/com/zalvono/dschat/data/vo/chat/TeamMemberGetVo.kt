/*
 * Wraps a team-member response whose data holds member and member-group lists, and converts both
 * into Room entities tagged with the given team id.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberEntity
import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberGroupEntity
import com.zalvono.dschat.data.vo.BasicVo

data class TeamMemberGetVo(

        @SerializedName("data")
        val data: Data? = null

) : BasicVo() {

    data class Data(
            @SerializedName(value = "team_members", alternate = ["teamMembers"])
            val teamMemberList: List<TeamMemberCommonVo>? = null,
            @SerializedName(value = "team_member_groups", alternate = ["teamMemberGroups"])
            val teamMemberGroupList: List<TeamMemberGroupVo>? = null
    )

    /**
     * A missing member list or a missing data block gives an empty first list, because
     * newEntityList maps null to an empty list.
     */
    fun toEntities(teamId: Long): Pair<List<ChatTeamMemberEntity>, List<ChatTeamMemberGroupEntity>> = Pair(
            TeamMemberCommonVo.newEntityList(teamId, data?.teamMemberList),
            TeamMemberGroupVo.newEntityList(teamId, data?.teamMemberGroupList)
    )
}
