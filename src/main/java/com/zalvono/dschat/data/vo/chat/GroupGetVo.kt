/*
 * Response whose data object may hold one group under the key "group".
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class GroupGetVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {

    data class Data(
        @SerializedName("group")
        val group: GroupVo? = null
    )
}
