/*
 * Gson response wrapper that holds one meeting service link payload under the "data" key.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class MeetingServiceLinkVo(
    @SerializedName("data")
    val data: MeetingServiceLinkDataVo? = null
) : BasicVo()
