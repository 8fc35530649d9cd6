/*
 * Wraps the list of disjoin info entries read from disjoin_info_data or disjoinInfoData, which
 * stays empty when the key is absent.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class TeamDisjoinOtherVo(
    @SerializedName(value = "disjoin_info_data", alternate = ["disjoinInfoData"])
    val infoList: List<TeamDisjoinInfoDataVo> = listOf(),
) : BasicVo()
