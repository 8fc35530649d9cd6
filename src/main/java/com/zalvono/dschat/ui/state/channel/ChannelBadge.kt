package com.zalvono.dschat.ui.state.channel

import android.os.Parcelable
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.ext.orZero
import kotlinx.parcelize.Parcelize

/**
 * Unread state of a team channel: only mentions show a count badge; other unread messages only
 * change the name style.
 */
sealed class ChannelBadge(open val count: Int) : Parcelable {
    companion object {
        fun fromEntity(channel: ChatChannelEntity): ChannelBadge = when {
            // Mute wins over every unread state, as for conversations.
            channel.preference.isNotificationMute == true -> Mute(channel.badgeCount)
            channel.unreadMention.orZero() + channel.unreadMentionComment.orZero() > 0 -> Mention(channel.badgeCount)
            channel.badgeCount > 0 -> NotMention(channel.badgeCount, channel.hasFailedPost)
            else -> Empty(channel.hasFailedPost)
        }
    }

    @Parcelize
    data class Mention(override val count: Int) : ChannelBadge(count)

    @Parcelize
    data class NotMention(override val count: Int, val hasFailed: Boolean) : ChannelBadge(count)

    @Parcelize
    data class Mute(override val count: Int) : ChannelBadge(count)

    @Parcelize
    data class Empty(val hasFailed: Boolean) : ChannelBadge(0)
}
