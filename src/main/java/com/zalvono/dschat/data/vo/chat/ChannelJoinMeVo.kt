/*
 * Gson model for a join payload with an inviter id, a user and a list of channel info entries;
 * inviter and list keys accept snake_case or camelCase.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class ChannelJoinMeVo(
    @SerializedName(value = "inviter_id", alternate = ["inviterId"])
    val inviterId: Int? = null,
    @SerializedName("user")
    val user: UserVo? = null,
    @SerializedName(value = "channel_info_data", alternate = ["channelInfoData"])
    val infoList: List<ChannelInfoVo> = emptyList()
) : BasicVo()
