/*
 * Response whose data object lists groups under the key "groups".
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class GroupListVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {

    /**
     * When built in Kotlin without an argument, groupList is an empty list rather than null.
     */
    data class Data(
        @SerializedName("groups")
        val groupList: List<GroupVo> = listOf()
    )
}
