/*
 * Reads a response whose data object wraps a single team; either level may be absent and stay
 * null.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

@Suppress("PropertyName")
data class TeamSingleVo (
    @SerializedName("data")
    val data: Data? = null
): BasicVo() {
    data class Data(
        @SerializedName("team")
        val team: TeamVo? = null
    )
}
