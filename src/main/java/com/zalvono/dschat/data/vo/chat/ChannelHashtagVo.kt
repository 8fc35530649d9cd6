/*
 * Reads hashtag strings nested under data.hashtags; both levels are optional, and the list
 * defaults to empty.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class ChannelHashtagVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {

    data class Data(
        @SerializedName("hashtags")
        val hashtagList: List<String> = emptyList()
    )
}
