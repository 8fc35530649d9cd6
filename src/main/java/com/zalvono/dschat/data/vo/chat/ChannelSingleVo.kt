/*
 * Models a response whose "data" object holds one channel; either level may be absent and then
 * stays null.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class ChannelSingleVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {

    data class Data(
        @SerializedName("channel")
        val channel: ChannelVo? = null
    )
}
