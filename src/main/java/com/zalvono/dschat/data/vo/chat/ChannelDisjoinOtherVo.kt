/*
 * Wraps a list of ChannelDisjoinInfoDataVo entries read from disjoin_info_data or disjoinInfoData,
 * empty when absent.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class ChannelDisjoinOtherVo(
    @SerializedName(value = "disjoin_info_data", alternate = ["disjoinInfoData"])
    val infoList: List<ChannelDisjoinInfoDataVo> = listOf()
) : BasicVo()
