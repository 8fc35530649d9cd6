/*
 * Wraps one user in the data field of a BasicVo response.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class UserSingleVo(
        @field:SerializedName("data") val data: UserVo? = null
) : BasicVo()
