/*
 * Holds a channel's desktop and mobile notification settings plus a mute flag, and flattens them
 * into a Parcel. writeToParcel and CREATOR must agree on field order: both strings first, then the
 * flag.
 */
package com.zalvono.dschat.data.local.room.entity.model

import android.os.Parcel
import android.os.Parcelable
import com.zalvono.dschat.data.model.INotificationPreference

data class ChannelPreference(
    override val notificationDesktop: String = "",
    override val notificationMobile: String = "",
    override val isNotificationMute: Boolean = false
): Parcelable, INotificationPreference {
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(notificationDesktop)
        dest.writeString(notificationMobile)
        // The flag travels as an int, 1 for muted and 0 otherwise; reading treats any nonzero
        // value as muted.
        dest.writeInt(if (isNotificationMute) 1 else 0)
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChannelPreference> {
            override fun createFromParcel(source: Parcel): ChannelPreference =
                ChannelPreference(
                    notificationDesktop = source.readString()!!,
                    notificationMobile = source.readString()!!,
                    isNotificationMute = source.readInt() != 0
                )

            override fun newArray(size: Int): Array<ChannelPreference?> = arrayOfNulls(size)
        }
    }
}
