/*
 * Models each channel that can be chosen as a forward target as one of five chip-displayable
 * kinds, and builds them from a stored channel entity. newInstance computes the all-cases display
 * name once, then picks a kind by testing synobot, anonymous, group, public and private in that
 * order. It returns null when no test matches, or when an anonymous channel yields no other user.
 * Every kind overrides equals and hashCode so that CharSequence fields are compared and hashed by
 * their characters only, which keeps instances built from differently styled names equal. Public
 * and private kinds build their shown name by merging channel and team names through a formatted
 * string resource.
 */
package com.zalvono.dschat.ui.state.channel.forward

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
 * Forward channel info.
 *
 * Equality and hash codes compare the text content of the names, not their spans.
 * */
sealed interface ForwardChannelInfo : RemovableChip {

    val channelId: Int

    /**
     * May carry spans; equality ignores them and compares only the characters.
     */
    override val showName: CharSequence

    /**
     * Not always the same text as showName. OneOnOne uses the user's concatName, and public
     * general channels append the team name. Public and private kinds keep the plain channel name
     * here, while their showName adds the team.
     */
    val searchName: CharSequence

    val updatedTime: Long

    data class MySpace(
        override val channelId: Int,
        override val showName: CharSequence,
        override val searchName: CharSequence,
        override val updatedTime: Long,
    ) : ForwardChannelInfo {
        /**
         * contentEquals compares character by character. A SpannedString and a String with the
         * same text therefore count as equal, which the generated data-class equals would not
         * allow.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MySpace) return false
            return channelId == other.channelId &&
                    showName.contentEquals(other.showName) &&
                    searchName.contentEquals(other.searchName) &&
                    updatedTime == other.updatedTime
        }

        /**
         * CharSequence values are hashed through toString() so that the hash follows
         * contentEquals; hashing a spanned value directly could give equal instances different
         * hashes. HashCodeBuilder starts at 17 and multiplies by 31 per append; for channelId 5
         * the first step gives 17*31+5 = 532.
         */
        override fun hashCode(): Int {
            val builder = HashCodeBuilder(17, 31)
            // arrayOf<Any> boxes the primitives so one loop can append them all. The element order
            // feeds the hash, so reordering changes every hash value but not equality.
            arrayOf<Any>(channelId, showName, searchName, updatedTime).forEach {
                if (it is CharSequence) builder.append(it.toString()) else builder.append(it)
            }
            return builder.build()
        }
    }

    /**
     * [searchName] should be [concatName].
     * */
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
    ) : ForwardChannelInfo {
        /**
         * Same text-only scheme as MySpace, extended to the user fields. email is a String, so ==
         * already compares its content.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OneOnOne) return false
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

        /**
         * The ten values are appended in the order of the constructor, with only the two name
         * fields converted to String.
         */
        override fun hashCode(): Int {
            val builder = HashCodeBuilder(17, 31)
            arrayOf<Any>(
                channelId, showName, searchName, updatedTime, userId, dsmUid, email,
                isActivated, isOnline, avatarVersion
            ).forEach {
                if (it is CharSequence) builder.append(it.toString()) else builder.append(it)
            }
            return builder.build()
        }
    }

    /**
     * defaultName is a CharSequence too, so it is also compared and hashed by text only.
     */
    data class Group(
        override val channelId: Int,
        override val showName: CharSequence,
        override val searchName: CharSequence,
        override val updatedTime: Long,
        val defaultName: CharSequence,
        val memberCount: Int
    ) : ForwardChannelInfo {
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

        override fun hashCode(): Int {
            val builder = HashCodeBuilder(17, 31)
            arrayOf<Any>(channelId, showName, searchName, updatedTime, defaultName, memberCount).forEach {
                if (it is CharSequence) builder.append(it.toString()) else builder.append(it)
            }
            return builder.build()
        }
    }

    /**
     * channelName keeps the bare display name, while showName holds the team-combined form built
     * by getTeamCombinedName.
     */
    data class Public(
        override val channelId: Int,
        val channelName: CharSequence,
        override val showName: CharSequence,
        override val searchName: CharSequence,
        override val updatedTime: Long,
        val teamName: String
    ) : ForwardChannelInfo {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Public) return false
            return channelId == other.channelId &&
                    channelName.contentEquals(other.channelName) &&
                    showName.contentEquals(other.showName) &&
                    searchName.contentEquals(other.searchName) &&
                    updatedTime == other.updatedTime &&
                    teamName == other.teamName
        }

        override fun hashCode(): Int {
            val builder = HashCodeBuilder(17, 31)
            arrayOf<Any>(channelId, channelName, showName, searchName, updatedTime, teamName).forEach {
                if (it is CharSequence) builder.append(it.toString()) else builder.append(it)
            }
            return builder.build()
        }
    }

    /**
     * Field layout matches Public. Only the searchName rule in newInstance differs, since no team
     * name is ever appended here.
     */
    data class Private(
        override val channelId: Int,
        val channelName: CharSequence,
        override val showName: CharSequence,
        override val searchName: CharSequence,
        override val updatedTime: Long,
        val teamName: String,
    ) : ForwardChannelInfo {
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

        override fun hashCode(): Int {
            val builder = HashCodeBuilder(17, 31)
            arrayOf<Any>(channelId, channelName, showName, searchName, updatedTime, teamName).forEach {
                if (it is CharSequence) builder.append(it.toString()) else builder.append(it)
            }
            return builder.build()
        }
    }

    companion object {
        /**
         * Returns null for channels of no known kind, and for anonymous channels without another
         * user. Each caller must therefore drop null results.
         */
        fun newInstance(
            context: Context,
            channel: ChatChannelEntity,
            selfId: Int,
            preferFormat: PreferUsernameFormat,
            userStatusHelper: UserStatusHelper,
            channelNameHelper: ChannelNameHelper,
            licenseMap: Map<Long, ILicenseType>
        ): ForwardChannelInfo? {
            // Computed before the branch and shared by every kind except OneOnOne, which takes its
            // names from the other user instead.
            val allCasesDisplayName =
                channelNameHelper.displayNameInAllCases(channel, selfId, preferFormat)
            // Branches are tried in order, so a channel matching several predicates gets the first
            // kind; for example, a synobot channel is always MySpace.
            return when {
                channel.isSynobot() -> {
                    MySpace(
                        channelId = channel.channelId,
                        showName = allCasesDisplayName,
                        searchName = allCasesDisplayName,
                        updatedTime = channel.updatedTime,
                    )
                }

                // The ?.let makes the whole branch null when getFirstOtherUser finds no user other
                // than selfId. email falls back to "" through the elvis operator when the profile
                // or its email is absent.
                channel.isAnonymous() -> (userStatusHelper.getFirstOtherUser(
                    channel.userList,
                    selfId
                ))?.let { user ->
                    OneOnOne(
                        channelId = channel.channelId,
                        showName = user.displayName,
                        searchName = user.concatName,
                        updatedTime = channel.updatedTime,
                        userId = user.userId,
                        dsmUid = user.dsmUid.orZero(),
                        email = user.profile?.email ?: "",
                        isActivated = userStatusHelper.isUserActivatedHuman(user, licenseMap),
                        isOnline = user.isOnline,
                        avatarVersion = user.avatarVersion.orZero(),
                    )
                }

                // memberCount is the size of userList as stored, with no check on whether the
                // current user is in it.
                channel.isGroup() -> {
                    Group(
                        channelId = channel.channelId,
                        showName = allCasesDisplayName,
                        searchName = allCasesDisplayName,
                        updatedTime = channel.updatedTime,
                        defaultName = channelNameHelper.defaultNameInGroup(
                            channel, selfId, preferFormat
                        ),
                        memberCount = channel.userList.count(),
                    )
                }

                channel.isPublic() -> {
                    val showName = getTeamCombinedName(context, allCasesDisplayName, channel)
                    // The team name is appended with no separator, so a general channel named
                    // "general" in team "Sales" gives "generalSales". Other public channels search
                    // by the channel name alone.
                    val searchName = SpannableStringBuilder().apply {
                        append(allCasesDisplayName)
                        if (channel.isGeneral) {
                            append(channel.teamName)
                        }
                    }.let { SpannedString.valueOf(it) }

                    Public(
                        channelId = channel.channelId,
                        channelName = allCasesDisplayName,
                        showName = showName,
                        searchName = searchName,
                        updatedTime = channel.updatedTime,
                        teamName = channel.teamName
                    )
                }

                channel.isPrivate() -> {
                    // Unlike Public, searchName stays the bare display name even for a general
                    // channel.
                    val showName = getTeamCombinedName(context, allCasesDisplayName, channel)
                    Private(
                        channelId = channel.channelId,
                        channelName = allCasesDisplayName,
                        showName = showName,
                        searchName = allCasesDisplayName,
                        updatedTime = channel.updatedTime,
                        teamName = channel.teamName,
                    )
                }

                else -> null
            }
        }

        /**
         * Shared by the public and private branches. The order and punctuation of the two names
         * come from the string resource, not from this code.
         */
        private fun getTeamCombinedName(
            context: Context,
            allCasesDisplayName: CharSequence,
            channel: ChatChannelEntity
        ): CharSequence {
            // Placeholder 1 is the channel name, any other one the team name.
            return context.formatWithPlaceholders(R.string.formatted_with_parentheses) { index, _ ->
                if (index == 1) allCasesDisplayName else channel.teamName
            }
        }
    }
}
