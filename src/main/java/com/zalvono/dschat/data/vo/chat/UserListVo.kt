/*
 * Response body extending BasicVo; its nested data object carries the "users" JSON array as a list
 * of UserApiGetOrListVo.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class UserListVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {

    data class Data(
        @SerializedName("users")
        val userApiGetOrListVoList: List<UserApiGetOrListVo> = emptyList()
    )
}
