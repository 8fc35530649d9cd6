/*
 * Wraps a hashtag's info together with what the user may do with it, so both can travel in one
 * Parcel. The info is written as a nested parcelable. The permission's fields are written inline
 * after it, so reading must follow the same order.
 */
package com.zalvono.dschat.ui.state.post.action

import android.os.Parcel
import android.os.Parcelable
import com.zalvono.dschat.ui.state.post.HashtagInfo

data class HashtagAction(
    val info: HashtagInfo,
    val permission: HashtagActionPermission,
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes: info first, then the permission fields read
     * straight from the stream. A null info throws here.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable(HashtagAction::class.java.classLoader)!!,
        HashtagActionPermission.CREATOR.createFromParcel(parcel),
    )

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(info, flags)
        permission.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HashtagAction> {
            override fun createFromParcel(parcel: Parcel) = HashtagAction(parcel)
            override fun newArray(size: Int) = arrayOfNulls<HashtagAction>(size)
        }
    }
}
