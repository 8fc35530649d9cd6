/*
 * Holds a team disjoin payload: the executing user id, the affected user id, a close flag and a
 * list of team ids, with Gson reading each key from its snake_case name or camelCase alternate.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class TeamDisjoinMeVo(
    @SerializedName(value = "executor_user_id", alternate = ["executorUserId"])
    val executorUserId: Int? = null,
    @SerializedName(value = "is_close", alternate = ["isClose"])
    val isClose: Boolean? = null,
    @SerializedName(value = "user_id", alternate = ["userId"])
    val userId: Int? = null,
    @SerializedName(value = "team_ids", alternate = ["teamIds"])
    val teamIdList: List<Long> = listOf(),
) : BasicVo()
