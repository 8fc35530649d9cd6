/*
 * Maps a team type to one of three singleton visibility labels, each carrying a name string, and
 * makes each one parcelable. fromType tests isPublic before isPrivate and falls back to Unknown
 * when neither holds. Every object writes a single int 1, and its creator reads that int back and
 * returns the same object, so reading consumes exactly what writing produced.
 */
package com.zalvono.dschat.ui.state.team

import android.os.Parcel
import android.os.Parcelable
import com.zalvono.dschat.data.model.ITeamType
import com.zalvono.dschat.data.model.isPrivate
import com.zalvono.dschat.data.model.isPublic

sealed class TeamVisibleType(val name: String) : Parcelable {
    companion object {
        /**
         * Order matters here: a type for which both checks pass maps to Public.
         */
        fun fromType(type: ITeamType): TeamVisibleType = when {
            type.isPublic() -> Public
            type.isPrivate() -> Private
            else -> Unknown
        }
    }

    data object Public : TeamVisibleType("public") {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable mechanism looks
         * up by name.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Public> {
            override fun createFromParcel(parcel: Parcel): Public {
                parcel.readInt()
                return Public
            }

            override fun newArray(size: Int): Array<Public?> {
                return arrayOfNulls(size)
            }
        }
    }

    data object Private : TeamVisibleType("private") {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Private> {
            override fun createFromParcel(parcel: Parcel): Private {
                // The int is read and ignored only to keep the parcel position in step with
                // writeToParcel.
                parcel.readInt()
                return Private
            }

            override fun newArray(size: Int): Array<Private?> {
                return arrayOfNulls(size)
            }
        }
    }

    data object Unknown : TeamVisibleType("") {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Unknown> {
            override fun createFromParcel(parcel: Parcel): Unknown {
                parcel.readInt()
                return Unknown
            }

            override fun newArray(size: Int): Array<Unknown?> {
                return arrayOfNulls(size)
            }
        }
    }
}
