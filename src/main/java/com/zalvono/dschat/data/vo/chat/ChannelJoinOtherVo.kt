/*
 * Gson model pairing an inviter id with join entries; each entry goes through ChannelJoinInfoVo's
 * own deserializer, which splits it into channel id and member data.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class ChannelJoinOtherVo(
    @SerializedName(value = "inviter_id", alternate = ["inviterId"])
    val inviterId: Int? = null,
    @SerializedName(value = "join_info_data", alternate = ["joinInfoData"])
    val infoList: List<ChannelJoinInfoVo> = emptyList()
) : BasicVo()
