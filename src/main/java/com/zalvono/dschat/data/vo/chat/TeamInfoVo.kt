/*
 * Pairs a parsed team with its team-level and member-level permission objects, and exposes them
 * merged into one TeamPermission.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.model.TeamPermission
import com.zalvono.dschat.ext.unsafeLazy

data class TeamInfoVo(
    @SerializedName("team")
    val team: TeamVo? = null,
    @SerializedName(value = "team_permission", alternate = ["teamPermission"])
    private val _teamPermission: PermissionTeamVo? = null,
    @SerializedName(value = "team_member_permission", alternate = ["teamMemberPermission"])
    private val _teamMemberPermission: PermissionMemberTeamVo? = null
) {
    /**
     * Null unless both permission parts were present in the JSON, so a payload carrying only one
     * of them yields no permission; otherwise TeamPermission.fromPermissionVo combines the two.
     */
    val permission: TeamPermission? by unsafeLazy {
        if (_teamPermission == null || _teamMemberPermission == null) {
            null
        } else {
            TeamPermission.fromPermissionVo(_teamPermission, _teamMemberPermission)
        }
    }
}
