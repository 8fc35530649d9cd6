/*
 * Wraps one ChannelVo read from the data key, null when missing.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class ChannelGroupVo(
    @SerializedName("data")
    val channel: ChannelVo? = null,
) : BasicVo()
