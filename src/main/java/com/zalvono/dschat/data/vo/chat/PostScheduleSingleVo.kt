/*
 * Gson-parsed response holding one scheduled post's cronjob id, accepted under either the
 * snake_case or the camelCase JSON key.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class PostScheduleSingleVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {
    data class Data(
        @SerializedName("cronjob_id", alternate = ["cronjobId"])
        val cronjobId: Int? = null
    )
}
