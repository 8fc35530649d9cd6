/*
 * Holds the snapshot of a conversation that the settings screen shows, as one of four Parcelable
 * variants that share a display name, a star flag and a mute flag. Each variant's companion
 * fromEntity builds it from a ChatChannelEntity, and the one-on-one and chatbot variants also take
 * per-user fields from a ChatUserEntity. Each variant writes its fields to a Parcel in a fixed
 * order, and its CREATOR reads them back in that same order, so both lists must change together.
 * Equality and hashing compare the display name by its characters, so styled and plain text with
 * the same characters match.
 */
package com.zalvono.dschat.ui.state.conversation.setting

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPreference
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.PreferUsernameFormat
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ui.helper.ChannelNameHelper
import com.zalvono.dschat.ui.helper.UserStatusHelper
import org.apache.commons.lang3.builder.HashCodeBuilder

/**
 * Sealed, so a when over the variants can cover MySpace, OneOnOne, Chatbot and Group without an
 * else branch.
 */
sealed interface ConversationSettingInfo : Parcelable {
    val displayName: CharSequence

    val isStar: Boolean

    val isMute: Boolean

    /**
     * Variant that carries only the three shared fields.
     */
    data class MySpace(
        override val displayName: CharSequence,
        override val isStar: Boolean,
        override val isMute: Boolean
    ) : ConversationSettingInfo {
        companion object {
            @JvmField val CREATOR: Parcelable.Creator<MySpace> =
                object : Parcelable.Creator<MySpace> {
                    override fun createFromParcel(parcel: Parcel): MySpace {
                        return MySpace(
                            displayName = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                            isStar = parcel.readInt() != 0,
                            isMute = parcel.readInt() != 0
                        )
                    }

                    override fun newArray(size: Int): Array<MySpace?> {
                        // Used when an array of MySpace is unmarshalled; its slots start null and
                        // are filled by createFromParcel.
                        return arrayOfNulls(size)
                    }
                }

            /**
             * The mute flag is the channel preference's notification mute, the same source that
             * every fromEntity here uses. The display name is copied from the channel as is.
             */
            fun fromEntity(channel: ChatChannelEntity): MySpace {
                return MySpace(
                    displayName = channel.displayName,
                    isStar = channel.isStar,
                    isMute = channel.preference.isNotificationMute
                )
            }
        }

        // Display names are compared by content, since CharSequence has no content-based equality
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MySpace) return false
            return displayName.contentEquals(other.displayName) && isStar == other.isStar &&
                isMute == other.isMute
        }

        override fun hashCode(): Int {
            val builder = HashCodeBuilder(17, 31)
            // Each CharSequence is hashed through toString, so display names with equal characters
            // but different span styling hash the same. This matches the contentEquals check in
            // equals: a bold "Notes" and a plain "Notes" give one hash.
            for (value in arrayOf<Any?>(displayName, isStar, isMute)) {
                builder.append(if (value is CharSequence) value.toString() else value)
            }
            return builder.build()
        }

        /**
         * Returns 0 because only text and ints are written, with no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // TextUtils.writeToParcel keeps the text's parcelable spans, which
            // CHAR_SEQUENCE_CREATOR restores on read.
            TextUtils.writeToParcel(displayName, dest, flags)
            // Booleans travel as the ints 1 or 0, and the creator treats any nonzero int as true.
            dest.writeInt(if (isStar) 1 else 0)
            dest.writeInt(if (isMute) 1 else 0)
        }
    }

    /**
     * Variant for a direct conversation. Besides the channel flags, it carries the other member's
     * ids, activation state, avatar version and online state.
     */
    data class OneOnOne(
        override val displayName: CharSequence,
        override val isStar: Boolean,
        override val isMute: Boolean,
        val memberCount: Int,
        val isShow: Boolean,
        val userId: Int,
        val dsmUid: Long,
        val isActivated: Boolean,
        val avatarVersion: Long,
        val isOnline: Boolean
    ) : ConversationSettingInfo {
        companion object {
            @JvmField val CREATOR: Parcelable.Creator<OneOnOne> =
                object : Parcelable.Creator<OneOnOne> {
                    override fun createFromParcel(parcel: Parcel): OneOnOne {
                        // The read order must match writeToParcel exactly: text, star, mute,
                        // memberCount, isShow, userId, dsmUid as a long, isActivated,
                        // avatarVersion as a long, then isOnline. Reading an int where a long was
                        // written would shift every later field.
                        return OneOnOne(
                            displayName = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                            isStar = parcel.readInt() != 0,
                            isMute = parcel.readInt() != 0,
                            memberCount = parcel.readInt(),
                            isShow = parcel.readInt() != 0,
                            userId = parcel.readInt(),
                            dsmUid = parcel.readLong(),
                            isActivated = parcel.readInt() != 0,
                            avatarVersion = parcel.readLong(),
                            isOnline = parcel.readInt() != 0
                        )
                    }

                    override fun newArray(size: Int): Array<OneOnOne?> {
                        return arrayOfNulls(size)
                    }
                }

            /**
             * The display name comes from channelNameHelper.displayNameInAnonymousOrChatbot with
             * the caller's selfId and name format. The channel flags come from channel and the
             * user fields from otherUser. isActivated comes from
             * userStatusHelper.isUserActivatedHuman, checked against licenseMap, and isShow is the
             * negation of channel.isHidden.
             */
            fun fromEntity(
                channel: ChatChannelEntity,
                selfId: Int,
                preferFormat: PreferUsernameFormat,
                channelNameHelper: ChannelNameHelper,
                otherUser: ChatUserEntity,
                userStatusHelper: UserStatusHelper,
                licenseMap: Map<Long, ILicenseType>,
            ): OneOnOne {
                return OneOnOne(
                    displayName = channelNameHelper.displayNameInAnonymousOrChatbot(
                        channel = channel,
                        selfId = selfId,
                        preferFormat = preferFormat
                    ),
                    isStar = channel.isStar,
                    isMute = channel.preference.isNotificationMute,
                    memberCount = channel.totalMemberCount.orZero(),
                    isShow = !channel.isHidden,
                    userId = otherUser.userId,
                    dsmUid = otherUser.dsmUid.orZero(),
                    isActivated = userStatusHelper.isUserActivatedHuman(
                        user = otherUser,
                        licenseMap = licenseMap
                    ),
                    avatarVersion = otherUser.avatarVersion.orZero(),
                    isOnline = otherUser.isOnline
                )
            }
        }

        // Display names are compared by content; isOnline takes no part in equality
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OneOnOne) return false
            // isOnline is left out here and in hashCode alike, so two snapshots that differ only
            // in online state are equal and hash the same, which keeps equals and hashCode
            // consistent. The generated copy and toString still include it.
            return displayName.contentEquals(other.displayName) && isStar == other.isStar &&
                isMute == other.isMute && memberCount == other.memberCount && isShow == other.isShow &&
                userId == other.userId && dsmUid == other.dsmUid && isActivated == other.isActivated &&
                avatarVersion == other.avatarVersion
        }

        override fun hashCode(): Int {
            val builder = HashCodeBuilder(17, 31)
            // Uses the same fields as equals, in constructor order without isOnline.
            for (value in arrayOf<Any?>(
                displayName, isStar, isMute, memberCount, isShow, userId, dsmUid, isActivated, avatarVersion
            )) {
                builder.append(if (value is CharSequence) value.toString() else value)
            }
            return builder.build()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            TextUtils.writeToParcel(displayName, dest, flags)
            dest.writeInt(if (isStar) 1 else 0)
            dest.writeInt(if (isMute) 1 else 0)
            dest.writeInt(memberCount)
            dest.writeInt(if (isShow) 1 else 0)
            dest.writeInt(userId)
            dest.writeLong(dsmUid)
            dest.writeInt(if (isActivated) 1 else 0)
            dest.writeLong(avatarVersion)
            // isOnline is still parcelled even though equality ignores it, so it survives a round
            // trip.
            dest.writeInt(if (isOnline) 1 else 0)
        }
    }

    /**
     * Variant for a chatbot conversation. Its description comes from the bot user's chatbot data,
     * and creatorName is supplied by the caller.
     */
    data class Chatbot(
        override val displayName: CharSequence,
        override val isStar: Boolean,
        override val isMute: Boolean,
        val description: String,
        val creatorName: String,
        val isShow: Boolean,
        val chatbotId: Int,
        val avatarVersion: Long
    ) : ConversationSettingInfo {
        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Chatbot> =
                object : Parcelable.Creator<Chatbot> {
                    override fun createFromParcel(parcel: Parcel): Chatbot {
                        // readString is asserted non-null because writeToParcel only writes the
                        // non-null description and creatorName. A parcel written in any other
                        // layout could make this throw.
                        return Chatbot(
                            displayName = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                            isStar = parcel.readInt() != 0,
                            isMute = parcel.readInt() != 0,
                            description = parcel.readString()!!,
                            creatorName = parcel.readString()!!,
                            isShow = parcel.readInt() != 0,
                            chatbotId = parcel.readInt(),
                            avatarVersion = parcel.readLong()
                        )
                    }

                    override fun newArray(size: Int): Array<Chatbot?> {
                        return arrayOfNulls(size)
                    }
                }

            fun fromEntity(
                channel: ChatChannelEntity,
                selfId: Int,
                preferFormat: PreferUsernameFormat,
                channelNameHelper: ChannelNameHelper,
                creatorName: String,
                chatbot: ChatUserEntity,
            ): Chatbot {
                // description becomes an empty string when the bot user has no chatbot data or no
                // purpose, through the safe call and orEmpty. chatbotId is the bot user's userId.
                return Chatbot(
                    displayName = channelNameHelper.displayNameInAnonymousOrChatbot(
                        channel = channel,
                        selfId = selfId,
                        preferFormat = preferFormat
                    ),
                    isStar = channel.isStar,
                    isMute = channel.preference.isNotificationMute,
                    description = chatbot.chatbot?.purpose.orEmpty(),
                    creatorName = creatorName,
                    isShow = !channel.isHidden,
                    chatbotId = chatbot.userId,
                    avatarVersion = chatbot.avatarVersion.orZero()
                )
            }
        }

        // Display names are compared by content, since CharSequence has no content-based equality
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Chatbot) return false
            return displayName.contentEquals(other.displayName) && isStar == other.isStar &&
                isMute == other.isMute && description == other.description &&
                creatorName == other.creatorName && isShow == other.isShow &&
                chatbotId == other.chatbotId && avatarVersion == other.avatarVersion
        }

        override fun hashCode(): Int {
            val builder = HashCodeBuilder(17, 31)
            for (value in arrayOf<Any?>(
                displayName, isStar, isMute, description, creatorName, isShow, chatbotId, avatarVersion
            )) {
                builder.append(if (value is CharSequence) value.toString() else value)
            }
            return builder.build()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            TextUtils.writeToParcel(displayName, dest, flags)
            dest.writeInt(if (isStar) 1 else 0)
            dest.writeInt(if (isMute) 1 else 0)
            dest.writeString(description)
            dest.writeString(creatorName)
            dest.writeInt(if (isShow) 1 else 0)
            dest.writeInt(chatbotId)
            dest.writeLong(avatarVersion)
        }
    }

    /**
     * Variant for a group conversation. It keeps the shown name, the stored name string, the
     * default name and the whole ChannelPreference.
     */
    data class Group(
        override val displayName: CharSequence,
        override val isStar: Boolean,
        override val isMute: Boolean,
        val name: String,
        val defaultName: String,
        val memberCount: Int,
        val isShow: Boolean,
        val channelPreference: ChannelPreference
    ) : ConversationSettingInfo {
        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Group> =
                object : Parcelable.Creator<Group> {
                    override fun createFromParcel(parcel: Parcel): Group {
                        // channelPreference is read last, straight from the same parcel, to match
                        // the final write in writeToParcel.
                        return Group(
                            displayName = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                            isStar = parcel.readInt() != 0,
                            isMute = parcel.readInt() != 0,
                            name = parcel.readString()!!,
                            defaultName = parcel.readString()!!,
                            memberCount = parcel.readInt(),
                            isShow = parcel.readInt() != 0,
                            channelPreference = ChannelPreference.CREATOR.createFromParcel(parcel)
                        )
                    }

                    override fun newArray(size: Int): Array<Group?> {
                        return arrayOfNulls(size)
                    }
                }

            fun fromEntity(
                channel: ChatChannelEntity,
                selfId: Int,
                preferFormat: PreferUsernameFormat,
                channelNameHelper: ChannelNameHelper
            ): Group {
                // defaultName is computed once and reused for three fields. It is a CharSequence,
                // so displayName may keep its styling while name and defaultName are flattened to
                // String.
                val defaultName = channelNameHelper.defaultNameInGroup(
                    channel = channel,
                    selfId = selfId,
                    preferFormat = preferFormat
                )
                // When channel.name is empty, both displayName and name fall back to the default.
                // For example, name "" with default "Ann, Bo" gives "Ann, Bo" for both, while name
                // "Team" gives "Team" for both, and defaultName stays "Ann, Bo".
                return Group(
                    displayName = channel.name.ifEmpty { defaultName },
                    isStar = channel.isStar,
                    isMute = channel.preference.isNotificationMute,
                    name = channel.name.ifEmpty { defaultName.toString() },
                    defaultName = defaultName.toString(),
                    memberCount = channel.totalMemberCount.orZero(),
                    isShow = !channel.isHidden,
                    channelPreference = channel.preference
                )
            }
        }

        // Display names are compared by content, since CharSequence has no content-based equality
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Group) return false
            // channelPreference is compared with its own equals, and HashCodeBuilder hashes it
            // with its own hashCode.
            return displayName.contentEquals(other.displayName) && isStar == other.isStar &&
                isMute == other.isMute && name == other.name && defaultName == other.defaultName &&
                memberCount == other.memberCount && isShow == other.isShow &&
                channelPreference == other.channelPreference
        }

        override fun hashCode(): Int {
            val builder = HashCodeBuilder(17, 31)
            for (value in arrayOf<Any?>(
                displayName, isStar, isMute, name, defaultName, memberCount, isShow, channelPreference
            )) {
                builder.append(if (value is CharSequence) value.toString() else value)
            }
            return builder.build()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            TextUtils.writeToParcel(displayName, dest, flags)
            dest.writeInt(if (isStar) 1 else 0)
            dest.writeInt(if (isMute) 1 else 0)
            dest.writeString(name)
            dest.writeString(defaultName)
            dest.writeInt(memberCount)
            dest.writeInt(if (isShow) 1 else 0)
            // Writes the preference's fields inline with the same flags, with no class marker, so
            // the reader must call ChannelPreference.CREATOR directly at this exact position.
            channelPreference.writeToParcel(dest, flags)
        }
    }
}
