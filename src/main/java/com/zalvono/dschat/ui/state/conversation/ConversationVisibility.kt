package com.zalvono.dschat.ui.state.conversation

import android.os.Parcelable
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import kotlinx.parcelize.Parcelize

@Parcelize
enum class ConversationVisibility : Parcelable {
    Visible,
    Hidden,
    Starred;

    companion object {
        /** Starred is tested first, so a starred hidden conversation stays in the starred section. */
        fun newInstance(channel: ChatChannelEntity): ConversationVisibility = when {
            channel.isStar -> Starred
            channel.isHidden -> Hidden
            else -> Visible
        }
    }
}
