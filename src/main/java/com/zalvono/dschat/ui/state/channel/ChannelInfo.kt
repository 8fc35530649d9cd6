/*
 * Turns a stored chat channel row into one of three parcelable UI variants, General, Random or
 * Normal, which share the same read-only fields through the sealed interface. The companion's
 * newInstance checks the general flag first, then the random flag, and otherwise falls back to
 * Normal, so callers can branch on the subtype with an exhaustive when.
 */
package com.zalvono.dschat.ui.state.channel

import android.os.Parcelable
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.model.isOwner
import com.zalvono.dschat.ext.orZero
import kotlinx.parcelize.Parcelize

sealed interface ChannelInfo : Parcelable {
    val name: String
    val channelId: Int
    val teamId: Long
    val isOwner: Boolean
    val updatedTime: Long
    val memberCount: Int

    @Parcelize
    data class General(
        override val name: String,
        override val channelId: Int,
        override val teamId: Long,
        override val isOwner: Boolean,
        override val updatedTime: Long,
        override val memberCount: Int
    ) : ChannelInfo

    /**
     * Random takes no channelId, so any id the entity holds is dropped in newInstance. Because the
     * getter is a body property, it is left out of equals, hashCode and the parcel.
     */
    @Parcelize
    data class Random(
        override val name: String,
        override val teamId: Long,
        override val isOwner: Boolean,
        override val updatedTime: Long,
        override val memberCount: Int
    ) : ChannelInfo {
        // The random channel always has the fixed id 2
        override val channelId: Int
            get() = 2
    }

    @Parcelize
    data class Normal(
        override val name: String,
        override val channelId: Int,
        override val teamId: Long,
        override val isOwner: Boolean,
        override val updatedTime: Long,
        override val memberCount: Int
    ) : ChannelInfo

    companion object {
        /**
         * teamId and totalMemberCount go through orZero, while the other fields are copied as they
         * are. isOwner comes from the imported isOwner extension on the entity.
         */
        fun newInstance(channel: ChatChannelEntity): ChannelInfo {
            // General wins over Random: an entity with both isGeneral and isRandom set becomes
            // General, since isRandom is only read on the false branch.
            return when (channel.isGeneral) {
                true -> General(
                    name = channel.displayName,
                    channelId = channel.channelId,
                    teamId = channel.teamId.orZero(),
                    isOwner = channel.isOwner,
                    updatedTime = channel.updatedTime,
                    memberCount = channel.totalMemberCount.orZero()
                )

                false -> when (channel.isRandom) {
                    true -> Random(
                        name = channel.displayName,
                        teamId = channel.teamId.orZero(),
                        isOwner = channel.isOwner,
                        updatedTime = channel.updatedTime,
                        memberCount = channel.totalMemberCount.orZero()
                    )

                    false -> Normal(
                        name = channel.displayName,
                        channelId = channel.channelId,
                        teamId = channel.teamId.orZero(),
                        isOwner = channel.isOwner,
                        updatedTime = channel.updatedTime,
                        memberCount = channel.totalMemberCount.orZero()
                    )
                }
            }
        }
    }
}
