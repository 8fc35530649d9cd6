/*
 * Holds optional message extras decoded by Gson: a reminder time, a forward, a vote, attachments
 * and a meet. The attachment list defaults to empty instead of null.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

class PropVo(
    @SerializedName(value = "remind_at", alternate = ["remindAt"])
    val remindAt: Long? = null,
    @SerializedName("forward")
    val forward: ForwardVo? = null,
    @SerializedName("vote")
    val vote: VoteVo? = null,
    @SerializedName("attachments")
    val attachmentList: List<AttachmentVo> = emptyList(),
    @SerializedName("meet")
    val meet: MeetVo? = null
)
