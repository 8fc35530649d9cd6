/*
 * Response wrapper extending BasicVo. Its data carries one team-wide PermissionTeamVo plus
 * per-member PermissionMemberTeamVo entries. Missing keys leave the permission null and the list
 * empty.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class PermissionTeamSingleVo(
        @SerializedName("data")
        val data: Data? = null
) : BasicVo() {
    data class Data(
            @SerializedName(value = "team_permission", alternate = ["teamPermission"])
            val teamPermission: PermissionTeamVo? = null,

            @SerializedName(value = "team_member_permissions", alternate = ["teamMemberPermissions"])
            val teamMemberPermissionList: List<PermissionMemberTeamVo> = listOf()
    )
}
