/*
 * Response wrapper that pairs a list of MiscAclVo entries with a time value under the "data" key.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class MiscVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {
    /**
     * When built in Kotlin without arguments, aclList is an empty list rather than null, while
     * time stays null.
     */
    data class Data(
        @SerializedName("acls")
        val aclList: List<MiscAclVo> = emptyList(),
        @SerializedName("time")
        val time: Long? = null
    )
}
