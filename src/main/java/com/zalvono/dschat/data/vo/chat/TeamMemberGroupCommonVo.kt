/*
 * Holds a team id, a flag for turning off system posts and an executor user id; any field absent
 * from the JSON stays null.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class TeamMemberGroupCommonVo(
    @SerializedName(value = "team_id", alternate = ["teamId"])
    val teamId: Long? = null,
    @SerializedName(value = "disable_system_post", alternate = ["disableSystemPost"])
    val disableSystemPost: Boolean? = null,
    @SerializedName(value = "executor_user_id", alternate = ["executorUserId"])
    val executorUserId: Long? = null
)
