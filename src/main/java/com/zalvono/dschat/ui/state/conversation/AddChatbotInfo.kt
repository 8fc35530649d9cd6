/*
 * Models a chatbot that can be added to a conversation as a Parcelable sealed type, so callers
 * branch on whether it is already subscribed.
 */
package com.zalvono.dschat.ui.state.conversation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// ======================== 加入 chatbot 資訊 ========================
@Parcelize
sealed class AddChatbotInfo(
    open val chatbotId: Int,
    open val name: String,
    open val creatorName: String,
    open val avatarVersion: Long
) : Parcelable {

    @Parcelize
    data class NotSubscribe(
        override val chatbotId: Int,
        override val name: String,
        override val creatorName: String,
        override val avatarVersion: Long
    ) : AddChatbotInfo(chatbotId, name, creatorName, avatarVersion)

    /**
     * Only this variant carries a channelId; the other four fields pass straight through to the
     * base class.
     */
    @Parcelize
    data class Subscribed(
        val channelId: Int,
        override val chatbotId: Int,
        override val name: String,
        override val creatorName: String,
        override val avatarVersion: Long,
    ) : AddChatbotInfo(chatbotId, name, creatorName, avatarVersion)
}
