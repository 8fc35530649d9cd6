/*
 * Models a per-user permissions response whose data object groups five permission lists: team,
 * team member, channel, channel member and system member.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

/**
 * data is null when the response carries no such object.
 */
data class PermissionGetByUserVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {
    /**
     * Each list defaults to empty, so Data() with no arguments gives five empty lists.
     */
    data class Data(
        @SerializedName(value = "team_permissions", alternate = ["teamPermissions"])
        val teamPermissionList: List<PermissionTeamVo> = emptyList(),
        @SerializedName(value = "team_member_permissions", alternate = ["teamMemberPermissions"])
        val teamMemberPermissionList: List<PermissionMemberTeamVo> = emptyList(),
        @SerializedName(value = "channel_permissions", alternate = ["channelPermissions"])
        val channelPermissionList: List<PermissionChannelVo> = emptyList(),
        @SerializedName(value = "channel_member_permissions", alternate = ["channelMemberPermissions"])
        val channelMemberPermissionList: List<PermissionMemberChannelVo> = emptyList(),
        @SerializedName(value = "system_member_permissions", alternate = ["systemMemberPermissions"])
        val systemMemberPermissionList: List<AdminSettingSystemMemberPermissionVo> = emptyList()
    )
}
