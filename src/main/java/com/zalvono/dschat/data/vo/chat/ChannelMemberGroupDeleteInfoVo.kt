/*
 * Holds one group id from a delete-group response's info list.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class ChannelMemberGroupDeleteInfoVo(
        @SerializedName(value = "group_id", alternate = ["groupId"])
        val groupId: Long? = null
)
