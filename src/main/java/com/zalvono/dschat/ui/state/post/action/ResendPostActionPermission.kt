/*
 * Holds three flags saying whether a post may be resent, edited or deleted, and moves them through
 * an Android Parcel by hand. Each flag is written as an int, 1 or 0, in a fixed order.
 */
package com.zalvono.dschat.ui.state.post.action

import android.os.Parcel
import android.os.Parcelable

data class ResendPostActionPermission(
    val isAllowResend: Boolean = false,
    val isAllowEdit: Boolean = false,
    val isAllowDelete: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isAllowResend) 1 else 0)
        dest.writeInt(if (isAllowEdit) 1 else 0)
        dest.writeInt(if (isAllowDelete) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ResendPostActionPermission> {
        override fun createFromParcel(parcel: Parcel): ResendPostActionPermission {
            // The reads follow the write order: resend, edit, delete. Any nonzero int reads as
            // true, so the two sides must change together.
            return ResendPostActionPermission(
                parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ResendPostActionPermission?> {
            return arrayOfNulls(size)
        }
    }
}
