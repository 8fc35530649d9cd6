/*
 * Typing state parsed by Gson for one channel: for each thread id, the ids of users typing there.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class ChannelTypingVo(
    @SerializedName(value = "thread_id_map", alternate = ["threadIdMap"])
    val threadTypingUserIdMap: Map<Long, List<Int>> = emptyMap(),
    @SerializedName(value = "channel_id", alternate = ["channelId"])
    val channelId: Int? = null
) {

    companion object {
        const val ARG_TYPE_ON_CHANNEL: Long = 0
    }
}
