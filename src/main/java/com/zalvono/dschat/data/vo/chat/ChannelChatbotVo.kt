/*
 * Response wrapper whose data object Gson parses into a ChannelVo.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class ChannelChatbotVo(
        @SerializedName("data")
        val data: ChannelVo? = null

) : BasicVo()
