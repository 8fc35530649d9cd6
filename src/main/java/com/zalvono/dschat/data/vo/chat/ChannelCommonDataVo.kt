/*
 * Flat response holding a channel id and whether system posts are disabled, alongside the BasicVo
 * fields.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

/**
 * Both fields stay null when their keys are absent, so null means no value was sent.
 */
data class ChannelCommonDataVo(
        @SerializedName("channel_id", alternate = ["channelId"])
        val channelId: Int? = null,

        @SerializedName("disable_system_post", alternate = ["disableSystemPost"])
        val isDisabledSystemPost: Boolean? = null

) : BasicVo()
