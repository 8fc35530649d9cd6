/*
 * Response extending BasicVo that wraps one UserPreferenceVo, read from the "preferences" key
 * inside data.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class UserPreferenceSingleVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {

    data class Data(
        @SerializedName("preferences")
        val preference: UserPreferenceVo? = null
    )
}
