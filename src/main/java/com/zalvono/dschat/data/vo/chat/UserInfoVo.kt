/*
 * Gson model of a user id and admin flag, read from snake_case or camelCase keys.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class UserInfoVo(
    @SerializedName(value = "user_id", alternate = ["userId"])
    val userId: Int? = null,
    @SerializedName(value = "is_admin", alternate = ["isAdmin"])
    val isAdmin: Boolean? = null
)
