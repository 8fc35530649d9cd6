/*
 * Carries a team id and its list of member role-change entries read from JSON.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class TeamSetRoleVo (
    @SerializedName("team_id", alternate = ["teamId"])
    val teamId: Long? = null,

    @SerializedName("set_role_info_data", alternate = ["setRoleInfoData"])
    val infoList: List<TeamSetRoleInfoVo> = emptyList()
)
