/*
 * Gson model for a profile response: the optional "data" object holds a single nickname, read from
 * the key "nickName".
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class PersonalProfileVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {

    data class Data(
        @SerializedName("nickName")
        val nickname: String? = null
    )
}
