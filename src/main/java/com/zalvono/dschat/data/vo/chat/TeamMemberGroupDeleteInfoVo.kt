/*
 * Holds the id of one deleted group, read from "group_id" or "groupId".
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class TeamMemberGroupDeleteInfoVo (
    @SerializedName("group_id", alternate = ["groupId"])
    val groupId: Long? = null
)
