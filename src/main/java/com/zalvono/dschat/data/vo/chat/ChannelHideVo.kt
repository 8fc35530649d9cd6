/*
 * Reads an optional last_hide_at Long nested under data; a missing object or missing key both
 * yield null.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class ChannelHideVo(
    @SerializedName("data")
    val data: Data? = null,
) : BasicVo() {

    data class Data(
        @SerializedName(value = "last_hide_at", alternate = ["lastHideAt"])
        val lastHideAt: Long? = null,
    )
}
