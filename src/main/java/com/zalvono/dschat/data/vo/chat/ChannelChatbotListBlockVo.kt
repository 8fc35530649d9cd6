/*
 * Parses a response whose data object lists blocked user ids as Ints.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class ChannelChatbotListBlockVo(
        @SerializedName("data")
        val data: Data? = null
) : BasicVo() {

    /**
     * A missing blocked_user_ids key leaves the list empty rather than null.
     */
    data class Data(
            @SerializedName("blocked_user_ids", alternate = ["blockedUserIds"])
            val blockUserIdList: List<Int> = listOf()
    )
}
