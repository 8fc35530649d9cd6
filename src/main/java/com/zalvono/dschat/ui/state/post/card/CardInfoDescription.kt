/*
 * Builds the line that tells a post card which joined channel or conversation it belongs to.
 * newInstance loads the channel's members, resolves its display name, optionally wraps that name
 * with the team name, then picks Chat for conversations and Channel for everything else. Both
 * result types carry the channel id and a styled name. They override equality and hashing so that
 * two results with the same id and the same name text compare equal.
 */
package com.zalvono.dschat.ui.state.post.card

import android.content.Context
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.isConversation
import com.zalvono.dschat.data.model.PreferUsernameFormat
import com.zalvono.dschat.ext.formatWithPlaceholders
import com.zalvono.dschat.ui.helper.ChannelNameHelper
import org.apache.commons.lang3.builder.HashCodeBuilder

/**
 * None means no description is shown; Chat and Channel differ only in type, so callers can tell a
 * conversation from a channel.
 */
sealed interface CardInfoDescription {
    data object None : CardInfoDescription
    data class Chat(
        val channelId: Int,
        val name: CharSequence
    ) : CardInfoDescription {
        // Names are compared by content so that differently styled texts count as equal
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Chat) {
                return false
            }
            return channelId == other.channelId && name.contentEquals(other.name)
        }

        /**
         * The name is hashed through its String form so the hash follows the same content-based
         * rule as equals; hashing the CharSequence itself could give equal objects different
         * hashes.
         */
        override fun hashCode(): Int {
            val builder = HashCodeBuilder(17, 31)
            arrayOf<Any>(channelId, name).forEach { value ->
                if (value is CharSequence) {
                    builder.append(value.toString())
                } else {
                    builder.append(value)
                }
            }
            return builder.build()
        }
    }

    data class Channel(
        val channelId: Int,
        val name: CharSequence
    ) : CardInfoDescription {
        // Names are compared by content so that differently styled texts count as equal
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Channel) {
                return false
            }
            return channelId == other.channelId && name.contentEquals(other.name)
        }

        /**
         * Like Chat, the name is hashed as plain text so the hash agrees with content-based
         * equality.
         */
        override fun hashCode(): Int {
            val builder = HashCodeBuilder(17, 31)
            arrayOf<Any>(channelId, name).forEach { value ->
                if (value is CharSequence) {
                    builder.append(value.toString())
                } else {
                    builder.append(value)
                }
            }
            return builder.build()
        }
    }

    companion object {
        /**
         * A null channel or one the user has not joined gives None, so callers never build a
         * description for a channel the user is outside of.
         */
        fun newInstance(
            context: Context,
            channel: ChatChannelEntity?,
            userIdMap: Map<Int, ChatUserEntity>,
            teamName: String,
            preferencesHelper: PreferencesHelper,
            channelNameHelper: ChannelNameHelper,
            format: PreferUsernameFormat,
        ): CardInfoDescription {
            if (channel == null || !channel.isJoined) {
                return None
            }
            // Members are loaded from userIdMap onto the channel before the name lookup below
            // reads it, with the current user's id passed as selfId.
            channel.loadMemberUserList(userIdMap)
            val channelName = channelNameHelper.displayNameInAllCases(
                channel = channel,
                selfId = preferencesHelper.getMyUserId(),
                preferFormat = format,
            )
            // With a non-empty team name, placeholder 1 of the parenthesised format receives the
            // channel name and every other placeholder receives the team name; an empty team name
            // leaves the bare channel name.
            val channelNameWithTeam = when {
                teamName.isNotEmpty() -> context.formatWithPlaceholders(R.string.formatted_with_parentheses) { index, _ ->
                    when (index) {
                        1 -> channelName
                        else -> teamName
                    }
                }

                else -> channelName
            }
            // Both branches fill every placeholder of their string with the same combined name;
            // only the resource and the result type change with isConversation.
            return when {
                channel.isConversation() -> {
                    Chat(
                        channelId = channel.channelId,
                        name = context.formatWithPlaceholders(R.string.in_conversation_of) { _, _ ->
                            channelNameWithTeam
                        },
                    )
                }

                else -> {
                    Channel(
                        channelId = channel.channelId,
                        name = context.formatWithPlaceholders(R.string.in_channel_of) { _, _ ->
                            channelNameWithTeam
                        },
                    )
                }
            }
        }
    }
}
