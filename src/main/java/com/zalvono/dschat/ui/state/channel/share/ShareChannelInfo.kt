/*
 * Turns a chat channel into a removable chip for a share picker. newInstance checks the channel's
 * kind and builds one of five variants: the bot's own space, a one-on-one chat, a group, a public
 * channel or a private channel. Each variant carries the channel id, the text shown on the chip,
 * the text matched by searches and the update time. Names come from ChannelNameHelper, and user
 * details come from UserStatusHelper. Every variant overrides equals and hashCode so that its
 * CharSequence fields, which may hold spanned text, are compared and hashed by their characters
 * only.
 */
package com.zalvono.dschat.ui.state.channel.share

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.SpannedString
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.PreferUsernameFormat
import com.zalvono.dschat.data.model.isAnonymous
import com.zalvono.dschat.data.model.isGroup
import com.zalvono.dschat.data.model.isPrivate
import com.zalvono.dschat.data.model.isPublic
import com.zalvono.dschat.data.model.isSynobot
import com.zalvono.dschat.ext.formatWithPlaceholders
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ui.helper.ChannelNameHelper
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.widget.chip.RemovableChip
import org.apache.commons.lang3.builder.HashCodeBuilder

/**
 * Every variant must supply channelId, searchName and updatedTime, and each one also overrides
 * showName, which RemovableChip declares.
 */
sealed interface ShareChannelInfo : RemovableChip {
    val channelId: Int
    val searchName: CharSequence
    val updatedTime: Long

    /**
     * Built only for channels where isSynobot() is true, with showName and searchName both set to
     * the same display name.
     */
    data class MySpace(
        override val channelId: Int,
        override val showName: CharSequence,
        override val searchName: CharSequence,
        override val updatedTime: Long,
    ) : ShareChannelInfo {
        // CharSequence fields are compared by their text content
        override fun equals(other: Any?): Boolean {
            // A same-instance check lets equals skip comparing every field.
            if (this === other) return true
            if (other !is MySpace) return false
            // contentEquals compares characters one by one, so a String and a SpannedString with
            // the same text are treated as equal.
            return channelId == other.channelId &&
                showName.contentEquals(other.showName) &&
                searchName.contentEquals(other.searchName) &&
                updatedTime == other.updatedTime
        }

        // CharSequence fields are hashed by their text content
        override fun hashCode(): Int {
            // 17 and 31 are the builder's starting value and multiplier, and commons-lang requires
            // both to be odd.
            val builder = HashCodeBuilder(17, 31)
            arrayOf<Any>(channelId, showName, searchName, updatedTime).forEach {
                // Converting to String makes the hash depend on the text alone, which keeps it
                // consistent with the contentEquals checks in equals.
                if (it is CharSequence) builder.append(it.toString()) else builder.append(it)
            }
            return builder.build()
        }
    }

    /**
     * Built for anonymous channels from the first user who is not the current user, so it
     * describes that person rather than the channel.
     */
    data class OneOnOne(
        override val channelId: Int,
        override val showName: CharSequence,
        override val searchName: CharSequence,
        override val updatedTime: Long,
        val userId: Int,
        val dsmUid: Long,
        val email: String,
        val isActivated: Boolean,
        val isOnline: Boolean,
        val avatarVersion: Long,
    ) : ShareChannelInfo {
        // CharSequence fields are compared by their text content
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OneOnOne) return false
            // Every constructor field takes part, and email uses plain String equality.
            return channelId == other.channelId &&
                showName.contentEquals(other.showName) &&
                searchName.contentEquals(other.searchName) &&
                updatedTime == other.updatedTime &&
                userId == other.userId &&
                dsmUid == other.dsmUid &&
                email == other.email &&
                isActivated == other.isActivated &&
                isOnline == other.isOnline &&
                avatarVersion == other.avatarVersion
        }

        // CharSequence fields are hashed by their text content
        override fun hashCode(): Int {
            val builder = HashCodeBuilder(17, 31)
            // This list must hold the same fields as equals. A field compared in equals but
            // missing here only weakens hashing, but a field hashed here and not compared in
            // equals would break the equals/hashCode contract.
            arrayOf<Any>(
                channelId, showName, searchName, updatedTime, userId, dsmUid, email,
                isActivated, isOnline, avatarVersion,
            ).forEach {
                if (it is CharSequence) builder.append(it.toString()) else builder.append(it)
            }
            return builder.build()
        }
    }

    /**
     * channelName holds the bare display name, while showName wraps it together with the team
     * name.
     */
    data class Public(
        override val channelId: Int,
        val channelName: CharSequence,
        override val showName: CharSequence,
        override val searchName: CharSequence,
        override val updatedTime: Long,
        val teamName: String,
    ) : ShareChannelInfo {
        // CharSequence fields are compared by their text content
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Public) return false
            // channelName and showName are compared separately because showName adds the team text
            // around the name.
            return channelId == other.channelId &&
                channelName.contentEquals(other.channelName) &&
                showName.contentEquals(other.showName) &&
                searchName.contentEquals(other.searchName) &&
                updatedTime == other.updatedTime &&
                teamName == other.teamName
        }

        // CharSequence fields are hashed by their text content
        override fun hashCode(): Int {
            val builder = HashCodeBuilder(17, 31)
            arrayOf<Any>(channelId, channelName, showName, searchName, updatedTime, teamName).forEach {
                if (it is CharSequence) builder.append(it.toString()) else builder.append(it)
            }
            return builder.build()
        }
    }

    /**
     * Shaped like Public, but newInstance sets searchName to the bare display name, so the team
     * name never takes part in matching.
     */
    data class Private(
        override val channelId: Int,
        val channelName: CharSequence,
        override val showName: CharSequence,
        override val searchName: CharSequence,
        override val updatedTime: Long,
        val teamName: String,
    ) : ShareChannelInfo {
        // CharSequence fields are compared by their text content
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Private) return false
            return channelId == other.channelId &&
                channelName.contentEquals(other.channelName) &&
                showName.contentEquals(other.showName) &&
                searchName.contentEquals(other.searchName) &&
                updatedTime == other.updatedTime &&
                teamName == other.teamName
        }

        // CharSequence fields are hashed by their text content
        override fun hashCode(): Int {
            // The field order must match the array used in Public only if the two variants are
            // meant to hash alike; equals already rejects a Public compared with a Private.
            val builder = HashCodeBuilder(17, 31)
            arrayOf<Any>(channelId, channelName, showName, searchName, updatedTime, teamName).forEach {
                if (it is CharSequence) builder.append(it.toString()) else builder.append(it)
            }
            return builder.build()
        }
    }

    /**
     * defaultName comes from ChannelNameHelper.defaultNameInGroup and is kept apart from showName.
     * memberCount is the size of the channel's user list.
     */
    data class Group(
        override val channelId: Int,
        override val showName: CharSequence,
        override val searchName: CharSequence,
        override val updatedTime: Long,
        val defaultName: CharSequence,
        val memberCount: Int,
    ) : ShareChannelInfo {
        // CharSequence fields are compared by their text content
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Group) return false
            return channelId == other.channelId &&
                showName.contentEquals(other.showName) &&
                searchName.contentEquals(other.searchName) &&
                updatedTime == other.updatedTime &&
                defaultName.contentEquals(other.defaultName) &&
                memberCount == other.memberCount
        }

        // CharSequence fields are hashed by their text content
        override fun hashCode(): Int {
            val builder = HashCodeBuilder(17, 31)
            arrayOf<Any>(channelId, showName, searchName, updatedTime, defaultName, memberCount).forEach {
                if (it is CharSequence) builder.append(it.toString()) else builder.append(it)
            }
            return builder.build()
        }
    }

    companion object {
        /**
         * Returns null when an anonymous channel has no other user or when the channel fits no
         * branch, so callers have to drop null results. Branches are tried from top to bottom, so
         * a channel matching several checks takes the first one.
         */
        fun newInstance(
            context: Context,
            channel: ChatChannelEntity,
            selfId: Int,
            preferFormat: PreferUsernameFormat,
            userStatusHelper: UserStatusHelper,
            channelNameHelper: ChannelNameHelper,
            licenseMap: Map<Long, ILicenseType?>,
        ): ShareChannelInfo? {
            // Computed once before choosing a branch. The anonymous branch ignores it and uses the
            // other user's names instead.
            val allCasesDisplayName =
                channelNameHelper.displayNameInAllCases(channel, selfId, preferFormat)

            return when {
                channel.isSynobot() -> {
                    MySpace(
                        channelId = channel.channelId,
                        showName = allCasesDisplayName,
                        searchName = allCasesDisplayName,
                        updatedTime = channel.updatedTime,
                    )
                }

                channel.isAnonymous() -> {
                    // The elvis return leaves newInstance as a whole and yields null, not just
                    // this branch.
                    val otherUser = userStatusHelper.getFirstOtherUser(
                        channel.userList,
                        selfId
                    ) ?: return null

                    // Missing values fall back to defaults: dsmUid and avatarVersion become 0
                    // through orZero, and email becomes an empty string when the profile or its
                    // email is null. Searches match against concatName, not the displayed name.
                    OneOnOne(
                        channelId = channel.channelId,
                        showName = otherUser.displayName,
                        searchName = otherUser.concatName,
                        updatedTime = channel.updatedTime,
                        userId = otherUser.userId,
                        dsmUid = otherUser.dsmUid.orZero(),
                        email = otherUser.profile?.email.orEmpty(),
                        isActivated = userStatusHelper.isUserActivatedHuman(otherUser, licenseMap),
                        isOnline = otherUser.isOnline,
                        avatarVersion = otherUser.avatarVersion.orZero(),
                    )
                }

                channel.isGroup() -> {
                    val allCasesDefaultName =
                        channelNameHelper.defaultNameInGroup(channel, selfId, preferFormat)
                    // showName and searchName are the same text here.
                    Group(
                        channelId = channel.channelId,
                        showName = allCasesDisplayName,
                        searchName = allCasesDisplayName,
                        updatedTime = channel.updatedTime,
                        defaultName = allCasesDefaultName,
                        memberCount = channel.userList.size,
                    )
                }

                channel.isPublic() -> {
                    // Builds the chip text by putting the display name and the team name into the
                    // parentheses format string.
                    val teamNameCombined: CharSequence =
                        getTeamCombinedName(
                            context = context,
                            allCasesDisplayName = allCasesDisplayName,
                            channel = channel,
                        )
                    // The team name is added straight after the display name with no separator.
                    // For example, "design" in a general channel of team "Acme" becomes
                    // "designAcme", while a channel that is not general keeps just "design".
                    val searchName: CharSequence =
                        SpannableStringBuilder().apply {
                            append(allCasesDisplayName)

                            if (channel.isGeneral) {
                                append(channel.teamName)
                            }
                        }.let(::SpannedString)

                    Public(
                        channelId = channel.channelId,
                        channelName = allCasesDisplayName,
                        showName = teamNameCombined,
                        searchName = searchName,
                        updatedTime = channel.updatedTime,
                        teamName = channel.teamName,
                    )
                }

                // Private channels get the same combined chip text as public ones.
                channel.isPrivate() -> {
                    val showName: CharSequence =
                        getTeamCombinedName(
                            context = context,
                            allCasesDisplayName = allCasesDisplayName,
                            channel = channel,
                        )

                    Private(
                        channelId = channel.channelId,
                        channelName = allCasesDisplayName,
                        showName = showName,
                        searchName = allCasesDisplayName,
                        updatedTime = channel.updatedTime,
                        teamName = channel.teamName,
                    )
                }

                else -> {
                    // Any channel that is not bot, anonymous, group, public or private is left out
                    // of the share list.
                    null
                }
            }
        }

        /**
         * formatWithPlaceholders fills each placeholder of the format string through the lambda,
         * keyed by its index.
         */
        private fun getTeamCombinedName(
            context: Context,
            allCasesDisplayName: CharSequence,
            channel: ChatChannelEntity,
        ) = context.formatWithPlaceholders(R.string.formatted_with_parentheses) { textIndex, _ ->
            if (textIndex == 1) {
                // Placeholder index 1 receives the channel's display name.
                allCasesDisplayName
            } else {
                // Every other index receives the team name, so a format with two placeholders
                // shows the name followed by the team, as the resource orders them.
                channel.teamName
            }
        }
    }
}
