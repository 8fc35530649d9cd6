/*
 * Defines the two auto-close modes for a vote and parcels each mode as its enum name.
 */
package com.zalvono.dschat.ui.state.post.vote

import android.os.Parcel
import android.os.Parcelable

enum class VoteAutoClosingTime : Parcelable {
    ON, AFTER;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {

        @JvmField
        val CREATOR : Parcelable.Creator<VoteAutoClosingTime> = object : Parcelable.Creator<VoteAutoClosingTime> {

            override fun createFromParcel(source: Parcel): VoteAutoClosingTime {
                // valueOf throws for a name that matches no constant, and !! throws when the
                // string is null.
                return valueOf(source.readString()!!)
            }

            override fun newArray(size: Int): Array<VoteAutoClosingTime?> {
                return arrayOfNulls(size)
            }
        }
    }
}
