/*
 * Gson model for a channel list response, where the channels are nested one level down under data,
 * then channels.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class ChannelListVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {

    data class Data(
        @SerializedName("channels")
        val channelList: List<ChannelVo> = emptyList()
    )
}
