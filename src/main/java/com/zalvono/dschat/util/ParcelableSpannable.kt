/*
 * Makes a Spannable Parcelable by delegating both directions to SpannableParceler. writeToParcel
 * uses its write extension and CREATOR rebuilds through its create, so the two must agree on the
 * parcel layout.
 */
package com.zalvono.dschat.util

import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import com.zalvono.dschat.util.parceler.SpannableParceler

data class ParcelableSpannable(val spannable: Spannable) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(SpannableParceler) { spannable.write(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParcelableSpannable> {
            override fun createFromParcel(parcel: Parcel): ParcelableSpannable {
                return ParcelableSpannable(SpannableParceler.create(parcel))
            }

            override fun newArray(size: Int): Array<ParcelableSpannable?> = arrayOfNulls(size)
        }
    }
}
