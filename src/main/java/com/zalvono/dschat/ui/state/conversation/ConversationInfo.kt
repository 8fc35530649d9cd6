/*
 * Turns a stored chat channel into one of four parcelable conversation kinds for the UI: OneOnOne,
 * Group, Bot or MySpace. newInstance computes the name, the disabled flag and the draft flag once.
 * It then picks the variant from the channel's flags and returns null when an anonymous or chatbot
 * channel has no other user. Each variant overrides equals and hashCode so that the name is
 * compared and hashed by its characters, not by its CharSequence type.
 */
package com.zalvono.dschat.ui.state.conversation

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.PreferUsernameFormat
import com.zalvono.dschat.data.model.isAnonymous
import com.zalvono.dschat.data.model.isChatbot
import com.zalvono.dschat.data.model.isGroup
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ui.helper.ChannelNameHelper
import com.zalvono.dschat.ui.helper.UserStatusHelper
import kotlinx.parcelize.Parcelize
import org.apache.commons.lang3.builder.HashCodeBuilder

/**
 * Members shared by every variant. These are the only fields a caller can read without checking
 * which variant it holds.
 */
sealed interface ConversationInfo : Parcelable {
    val name: CharSequence
    val channelId: Int
    val updatedTime: Long
    val hasDraft: Boolean

    @Parcelize
    @Suppress("EqualsOrHashCode")
    data class OneOnOne(
        override val name: CharSequence,
        override val channelId: Int,
        override val updatedTime: Long,
        override val hasDraft: Boolean,
        val isDisabled: Boolean,
        val userId: Int,
        val dsmUid: Long,
        val isOnline: Boolean,
        val avatarVersion: Long
    ) : ConversationInfo {
        /**
         * The name is compared with contentEquals, so a String and a styled CharSequence with the
         * same characters count as equal. Plain equals on two different CharSequence types may not
         * compare their text. Every other field is compared by value.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OneOnOne) return false
            return name.contentEquals(other.name) &&
                channelId == other.channelId &&
                updatedTime == other.updatedTime &&
                hasDraft == other.hasDraft &&
                isDisabled == other.isDisabled &&
                userId == other.userId &&
                dsmUid == other.dsmUid &&
                isOnline == other.isOnline &&
                avatarVersion == other.avatarVersion
        }

        /**
         * HashCodeBuilder starts at 17 and multiplies by 31 for each appended value. The order of
         * the list therefore changes the result, and it must list the same fields that equals
         * compares.
         */
        override fun hashCode(): Int {
            return HashCodeBuilder(17, 31).apply {
                listOf(
                    name,
                    channelId,
                    updatedTime,
                    hasDraft,
                    isDisabled,
                    userId,
                    dsmUid,
                    isOnline,
                    avatarVersion
                ).forEach {
                    // Converting the name to a String makes two names with equal characters hash
                    // alike. This matches the contentEquals check in equals, so equal objects
                    // always give equal hash codes.
                    if (it is CharSequence) {
                        append(it.toString())
                    } else {
                        append(it)
                    }
                }
            }.toHashCode()
        }
    }

    @Parcelize
    @Suppress("EqualsOrHashCode")
    data class Group(
        override val name: CharSequence,
        override val channelId: Int,
        override val updatedTime: Long,
        override val hasDraft: Boolean,
        val count: Int
    ) : ConversationInfo {
        /**
         * Same contract as OneOnOne, with count compared in place of the user fields.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Group) return false
            return name.contentEquals(other.name) &&
                channelId == other.channelId &&
                updatedTime == other.updatedTime &&
                hasDraft == other.hasDraft &&
                count == other.count
        }

        /**
         * Must append exactly the fields that Group.equals compares, with the name turned into a
         * String.
         */
        override fun hashCode(): Int {
            return HashCodeBuilder(17, 31).apply {
                listOf(
                    name,
                    channelId,
                    updatedTime,
                    hasDraft,
                    count
                ).forEach {
                    if (it is CharSequence) {
                        append(it.toString())
                    } else {
                        append(it)
                    }
                }
            }.toHashCode()
        }
    }

    @Parcelize
    @Suppress("EqualsOrHashCode")
    data class Bot(
        override val name: CharSequence,
        override val channelId: Int,
        override val updatedTime: Long,
        override val hasDraft: Boolean,
        val isDisabled: Boolean,
        val chatbotId: Int,
        val avatarVersion: Long
    ) : ConversationInfo {
        /**
         * Like OneOnOne, but the peer is identified by chatbotId rather than userId and dsmUid,
         * and there is no online flag.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Bot) return false
            return name.contentEquals(other.name) &&
                channelId == other.channelId &&
                updatedTime == other.updatedTime &&
                hasDraft == other.hasDraft &&
                isDisabled == other.isDisabled &&
                chatbotId == other.chatbotId &&
                avatarVersion == other.avatarVersion
        }

        override fun hashCode(): Int {
            return HashCodeBuilder(17, 31).apply {
                listOf(
                    name,
                    channelId,
                    updatedTime,
                    hasDraft,
                    isDisabled,
                    chatbotId,
                    avatarVersion
                ).forEach {
                    if (it is CharSequence) {
                        append(it.toString())
                    } else {
                        append(it)
                    }
                }
            }.toHashCode()
        }
    }

    @Parcelize
    @Suppress("EqualsOrHashCode")
    data class MySpace(
        override val name: CharSequence,
        override val channelId: Int,
        override val updatedTime: Long,
        override val hasDraft: Boolean
    ) : ConversationInfo {
        /**
         * Only the four shared fields take part, so two MySpace items with the same name text,
         * channel, time and draft flag are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MySpace) return false
            return name.contentEquals(other.name) &&
                channelId == other.channelId &&
                updatedTime == other.updatedTime &&
                hasDraft == other.hasDraft
        }

        override fun hashCode(): Int {
            return HashCodeBuilder(17, 31).apply {
                listOf(
                    name,
                    channelId,
                    updatedTime,
                    hasDraft
                ).forEach {
                    if (it is CharSequence) {
                        append(it.toString())
                    } else {
                        append(it)
                    }
                }
            }.toHashCode()
        }
    }

    companion object {
        fun newInstance(
            selfId: Int,
            preferFormat: PreferUsernameFormat,
            channel: ChatChannelEntity,
            channelIdPendingInputMap: Map<Int, String>,
            channelIdPendingFileSet: Set<Long>,
            userStatusHelper: UserStatusHelper,
            channelNameHelper: ChannelNameHelper,
            licenseMap: Map<Long, ILicenseType>
        ): ConversationInfo? {
            // The display name is computed once, before the variant is known, and every branch
            // below reuses it.
            val name = channelNameHelper.displayNameInAllCases(
                channel,
                selfId,
                preferFormat
            )
            // This is evaluated for every channel, including Group and MySpace channels, which
            // then discard it. Only OneOnOne and Bot store the result.
            val isDisabled = userStatusHelper.isAnonymousOrChatbotDisabled(
                channel,
                channel.userList,
                licenseMap,
                false
            )
            // A pending file wins over typed text. For example, with channelId 42 and 42L in the
            // file set, hasDraft is true and the input map is not read. If 42L is absent and the
            // map holds "" for 42, hasDraft is false. The set is keyed by Long, so the Int id is
            // widened before the lookup.
            val hasDraft = if (channel.channelId.toLong() in channelIdPendingFileSet) {
                true
            } else {
                val input = channelIdPendingInputMap[channel.channelId]
                !input.isNullOrEmpty()
            }

            // The first matching branch wins. A channel flagged both group and chatbot, for
            // instance, becomes a Group.
            return when {
                channel.isAnonymous -> {
                    // The return null exits newInstance itself, not just this branch. Callers must
                    // therefore handle a missing item when no user other than selfId is in the
                    // list.
                    val user = userStatusHelper.getFirstOtherUser(channel.userList, selfId)
                        ?: return null
                    // The user's nullable dsmUid and avatarVersion go through orZero, because the
                    // OneOnOne fields are non-null Longs.
                    OneOnOne(
                        name,
                        channel.channelId,
                        channel.updatedTime,
                        hasDraft,
                        isDisabled,
                        user.userId,
                        user.dsmUid.orZero(),
                        user.isOnline,
                        user.avatarVersion.orZero()
                    )
                }
                channel.isGroup -> {
                    // The member count is the full size of userList, with no exclusion of selfId.
                    Group(
                        name,
                        channel.channelId,
                        channel.updatedTime,
                        hasDraft,
                        channel.userList.size
                    )
                }
                channel.isChatbot -> {
                    // Bot identity comes from the first user other than selfId, and the item is
                    // dropped when no such user exists.
                    val user = userStatusHelper.getFirstOtherUser(channel.userList, selfId)
                        ?: return null
                    Bot(
                        name,
                        channel.channelId,
                        channel.updatedTime,
                        hasDraft,
                        isDisabled,
                        user.userId,
                        user.avatarVersion.orZero()
                    )
                }
                else -> {
                    // Fallback for every channel that is not anonymous, group or chatbot. It
                    // carries only the shared fields.
                    MySpace(
                        name,
                        channel.channelId,
                        channel.updatedTime,
                        hasDraft
                    )
                }
            }
        }
    }
}
