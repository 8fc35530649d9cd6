/*
 * Models a response whose "data" object carries channel tabs and user tabs as two separate lists.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class ChannelTabListVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {

    data class Data(
        @SerializedName(value = "channel_tabs", alternate = ["channelTabs"])
        val channelTabList: List<ChannelTabVo> = emptyList(),
        @SerializedName(value = "user_tabs", alternate = ["userTabs"])
        val userTabList: List<UserTabVo> = emptyList()
    )
}
