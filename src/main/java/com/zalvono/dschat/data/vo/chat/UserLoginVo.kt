/*
 * Login response extending BasicVo, whose data holds a database uuid, a current time value, a
 * first-time flag and the logged-in user's record.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class UserLoginVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {

    data class Data(
        @SerializedName(value = "db_uuid", alternate = ["dbUuid"])
        val dbUuid: String? = null,
        @SerializedName(value = "current_time", alternate = ["currentTime"])
        val currentTime: Long? = null,
        @SerializedName(value = "first_time", alternate = ["firstTime"])
        val isFirstTime: Boolean? = null,
        @SerializedName("user")
        val userInfo: UserInfo? = null
    )

    /**
     * Same fields and JSON keys as UserInfoVo, but a separate nested type, so values of one cannot
     * be passed as the other.
     */
    data class UserInfo(
        @SerializedName(value = "user_id", alternate = ["userId"])
        val userId: Int? = null,
        @SerializedName(value = "is_admin", alternate = ["isAdmin"])
        val isAdmin: Boolean? = null
    )
}
