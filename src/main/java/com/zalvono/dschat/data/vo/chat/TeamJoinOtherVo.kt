package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

/**
 * Team Join Other
 */
data class TeamJoinOtherVo(
        @SerializedName(value = "inviter_id", alternate = ["inviterId"])
        val inviterId: Int? = null,
        @SerializedName(value = "join_info_data", alternate = ["joinInfoData"])
        val infoList: List<TeamJoinInfoVo> = listOf()
)
