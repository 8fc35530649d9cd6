/*
 * Response wrapper carrying only lastViewAt, read from the key last_view_at with no camelCase
 * alternate.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class ChannelViewVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {
    data class Data(
        @SerializedName("last_view_at")
        val lastViewAt: Long? = null
    )
}
