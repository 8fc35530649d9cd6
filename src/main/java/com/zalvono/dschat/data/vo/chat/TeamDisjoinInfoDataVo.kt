/*
 * Pairs a team id with a user id. Each is optional and is read from a snake_case or camelCase key.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class TeamDisjoinInfoDataVo (
        @SerializedName("team_id", alternate = ["teamId"])
        val teamId: Long? = null,

        @SerializedName("user_id", alternate = ["userId"])
        val userId: Int? = null
)
