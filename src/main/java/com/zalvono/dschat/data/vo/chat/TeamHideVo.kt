/*
 * Holds a team hide payload whose nested data object carries lastHideAt; the outer and inner
 * values stay null when their keys are missing.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class TeamHideVo(
    @SerializedName("data") val data: Data? = null,
) : BasicVo() {
    data class Data(
        @SerializedName(value = "last_hide_at", alternate = ["lastHideAt"])
        val lastHideAt: Long? = null,
    )
}
