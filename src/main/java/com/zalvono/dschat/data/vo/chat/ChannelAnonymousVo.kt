/*
 * Gson response wrapper whose data object is parsed as a ChannelVo.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class ChannelAnonymousVo(@SerializedName("data") val data: ChannelVo? = null) : BasicVo()
