/*
 * Models a reminder lookup response whose "data" carries one reminder time, read from either
 * "remind_at" or "remindAt".
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class PostReminderGetVo(
        @SerializedName("data")
        val data: Data? = null
) : BasicVo() {
    data class Data(
            @SerializedName(value = "remind_at", alternate = ["remindAt"])
            val remindAt: Long? = null
    )
}
