/*
 * Holds a team's display data (name, id, owner flag, avatar version) as a Parcelable so it can be
 * passed between Android components. fromEntity builds it from a ChatTeamEntity and returns the
 * Normal subtype, which does its own parceling by writing and reading the four fields in one fixed
 * order.
 */
package com.zalvono.dschat.ui.state.team

import android.os.Parcel
import android.os.Parcelable
import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import com.zalvono.dschat.data.model.isOwner
import com.zalvono.dschat.ext.orZero

sealed class TeamInfo(
    open val name: String,
    open val id: Long,
    open val isOwner: Boolean,
    open val avatarVersion: Long
) : Parcelable {

    data class Normal(
        override val name: String,
        override val id: Long,
        override val isOwner: Boolean,
        override val avatarVersion: Long
    ) : TeamInfo(name, id, isOwner, avatarVersion) {

        override fun describeContents(): Int = 0

        /**
         * Field order here must match createFromParcel; the Boolean is stored as an int, 1 for
         * true and 0 for false.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeLong(id)
            dest.writeInt(if (isOwner) 1 else 0)
            dest.writeLong(avatarVersion)
        }

        companion object CREATOR : Parcelable.Creator<Normal> {
            override fun createFromParcel(parcel: Parcel): Normal {
                // readString()!! throws if the parcel holds a null name, and any nonzero int reads
                // back as true.
                return Normal(
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<Normal?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        fun fromEntity(team: ChatTeamEntity): TeamInfo = Normal(
            name = team.name,
            id = team.teamId,
            isOwner = team.isOwner(),
            avatarVersion = team.avatarVersion.orZero()
        )
    }
}
