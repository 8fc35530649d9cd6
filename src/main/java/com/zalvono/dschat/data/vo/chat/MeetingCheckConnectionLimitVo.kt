/*
 * Response wrapper on BasicVo for a meeting connection-limit check. Its nested nullable flag is
 * read from either a snake_case or a camelCase key.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class MeetingCheckConnectionLimitVo(
    @SerializedName("data")
    val data: Data? = null,
) : BasicVo() {
    data class Data(
        @SerializedName(value = "has_available_slot", alternate = ["hasAvailableSlot"])
        val hasAvailableSlot: Boolean? = null,
    )
}
