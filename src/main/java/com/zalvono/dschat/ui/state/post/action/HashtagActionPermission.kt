/*
 * Holds two hashtag flags, search and delete, that survive a trip through a Parcel. Each flag is
 * stored as an int, and the read order must match the write order.
 */
package com.zalvono.dschat.ui.state.post.action

import android.os.Parcel
import android.os.Parcelable

data class HashtagActionPermission(
    val isAllowSearch: Boolean,
    val isAllowDelete: Boolean,
) : Parcelable {
    /**
     * Any non-zero int reads back as true, so a 1 written for true always restores true.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0,
    )

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order, search then delete, must match the private constructor's reads.
        dest.writeInt(if (isAllowSearch) 1 else 0)
        dest.writeInt(if (isAllowDelete) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HashtagActionPermission> {
            override fun createFromParcel(parcel: Parcel) = HashtagActionPermission(parcel)
            override fun newArray(size: Int) = arrayOfNulls<HashtagActionPermission>(size)
        }
    }
}
