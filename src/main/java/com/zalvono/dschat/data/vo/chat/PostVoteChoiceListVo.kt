/*
 * Wraps a BasicVo response whose vote choices sit under data.choices.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class PostVoteChoiceListVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {

    data class Data(
        @SerializedName("choices")
        val choiceList: List<PostVoteChoiceVo> = emptyList()
    )
}
