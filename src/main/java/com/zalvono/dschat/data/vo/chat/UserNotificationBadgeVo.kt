/*
 * Optional badge count under data; unlike sibling responses, this one does not extend BasicVo.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class UserNotificationBadgeVo(
    @SerializedName("data")
    val data: Data? = null
) {

    data class Data(
        @SerializedName("badge")
        val badge: Int? = null
    )
}
