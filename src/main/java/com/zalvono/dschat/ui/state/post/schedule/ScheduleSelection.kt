/*
 * Lists the schedule choices with integer codes and makes them Parcelable by writing each
 * constant's name, so a parcel round trip depends on the name and not on the code.
 */
package com.zalvono.dschat.ui.state.post.schedule

import android.os.Parcel
import android.os.Parcelable

enum class ScheduleSelection(val value: Int): Parcelable {
    TOMORROW_EIGHT(0),
    TOMORROW_THIRTEEN(1),
    NEXT_MONDAY_EIGHT(2),
    CUSTOM_TIME(3);

    companion object {
        fun from(value: Int): ScheduleSelection {
            // Unknown codes fall back to TOMORROW_EIGHT.
            return entries.firstOrNull { it.value == value } ?: TOMORROW_EIGHT
        }
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<ScheduleSelection> {
            // Resolves the name written by writeToParcel through valueOf, so a constant that is
            // renamed no longer matches an older parcel.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<ScheduleSelection>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)
}
