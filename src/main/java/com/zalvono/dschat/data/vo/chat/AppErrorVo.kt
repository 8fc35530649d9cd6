/*
 * A Gson-parsed error payload with an optional numeric code and message.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class AppErrorVo (
    @SerializedName("code")
    val code: Int? = null,

    @SerializedName("message")
    val message: String? = null
)
