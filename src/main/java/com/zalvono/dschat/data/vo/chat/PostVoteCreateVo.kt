/*
 * Reads a BasicVo response whose data object decodes as a PostVo.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class PostVoteCreateVo(
    @SerializedName("data")
    val data: PostVo? = null
) : BasicVo()
