/*
 * Link returned by a meeting service, with a flag read from is_hub or isHub; both fields are
 * nullable.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class MeetingServiceLinkDataVo(
    @SerializedName("link")
    val link: String? = null,
    @SerializedName(value = "is_hub", alternate = ["isHub"])
    val isHub: Boolean? = null
)
