/*
 * Holds a team join payload: the inviter id, the user as a UserVo object read from the user_id
 * key, and a list of TeamInfoVo entries.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class TeamJoinMeVo(
    @SerializedName(value = "inviter_id", alternate = ["inviterId"])
    val inviterId: Int? = null,
    @SerializedName(value = "user_id", alternate = ["userId"])
    val user: UserVo? = null,
    @SerializedName(value = "team_info_data", alternate = ["teamInfoData"])
    val infoList: List<TeamInfoVo> = listOf(),
) : BasicVo()
