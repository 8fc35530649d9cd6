/*
 * Pairs a group id with its role string, as one entry of a create-group response's info list.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class ChannelMemberGroupRoleInfoVo(
        @SerializedName(value = "group_id", alternate = ["groupId"])
        val groupId: Long? = null,
        @SerializedName("role")
        val role: String? = null
)
