/*
 * Pairs one group id with a role. Each is null when its key is missing, and the id accepts either
 * key spelling.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class TeamMemberGroupRoleInfoVo (
    @SerializedName("group_id", alternate = ["groupId"])
    val groupId: Long? = null,

    @SerializedName("role")
    val role: String? = null
)
