/*
 * Tells whether a team is shown and, if it is hidden, whether its channel hid it. newInstance
 * derives that state from a team entity plus a channel flag. Visible and Hidden each parcel
 * themselves by writing one int.
 */
package com.zalvono.dschat.ui.state.team

import android.os.Parcel
import android.os.Parcelable
import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity

sealed interface TeamVisibility : Parcelable {
    companion object {
        /**
         * The team's own hidden flag is checked first, so a team hidden both by itself and by its
         * channel gives Hidden(false); only a team not hidden itself with isHiddenByChannel true
         * gives Hidden(true).
         */
        fun newInstance(team: ChatTeamEntity, isHiddenByChannel: Boolean): TeamVisibility {
            return when {
                team.isHidden() -> Hidden(isHiddenByChannel = false)
                isHiddenByChannel -> Hidden(isHiddenByChannel = true)
                else -> Visible
            }
        }
    }

    data object Visible : TeamVisibility {
        override fun describeContents(): Int = 0

        /**
         * Writes a fixed 1 that the creator reads back and drops, since the singleton carries no
         * state.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Visible> {
            override fun createFromParcel(parcel: Parcel): Visible {
                parcel.readInt()
                return Visible
            }

            override fun newArray(size: Int): Array<Visible?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Hidden(val isHiddenByChannel: Boolean) : TeamVisibility {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (isHiddenByChannel) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Hidden> {
            override fun createFromParcel(parcel: Parcel): Hidden {
                return Hidden(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Hidden?> {
                return arrayOfNulls(size)
            }
        }
    }
}
