/*
 * Turns a stored channel into the badge variant a conversation shows: mute is checked first, then
 * unread count, otherwise an empty badge.
 */
package com.zalvono.dschat.ui.state.conversation

import android.os.Parcelable
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class ConversationBadge(open val count: Int) : Parcelable {
    companion object {
        fun newInstance(channel: ChatChannelEntity): ConversationBadge =
            when {
                // Mute wins regardless of count, so a muted channel with badgeCount 0 still yields
                // Mute(0).
                channel.preference.isNotificationMute -> Mute(count = channel.badgeCount)
                channel.badgeCount > 0 -> Exist(count = channel.badgeCount)
                else -> Empty(hasFailed = channel.hasFailedPost)
            }
    }

    @Parcelize
    data class Empty(val hasFailed: Boolean) : ConversationBadge(0)

    @Parcelize
    data class Exist(override val count: Int) : ConversationBadge(count)

    @Parcelize
    data class Mute(override val count: Int) : ConversationBadge(count)
}
