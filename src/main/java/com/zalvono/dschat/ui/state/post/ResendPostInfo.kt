/*
 * Carries what is needed to resend a post as a Parcelable: every variant holds a channel id and a
 * post id, and Text also holds a Spannable. Each variant writes channelId and then postId, and its
 * CREATOR reads them back in that same order.
 */
package com.zalvono.dschat.ui.state.post

import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import com.zalvono.dschat.util.parceler.SpannableParceler

sealed interface ResendPostInfo : Parcelable {
    val channelId: Int
    val postId: Long

    data class Text(override val channelId: Int, override val postId: Long, val spannable: Spannable) : ResendPostInfo {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(channelId)
            dest.writeLong(postId)
            // The spannable is written last through SpannableParceler, so SpannableParceler.create
            // in the reader must run after both numeric reads.
            with(SpannableParceler) { spannable.write(dest, flags) }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Text> {
                override fun createFromParcel(parcel: Parcel) = Text(
                    channelId = parcel.readInt(),
                    postId = parcel.readLong(),
                    spannable = SpannableParceler.create(parcel),
                )

                override fun newArray(size: Int): Array<Text?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * A parcelled Sticker holds only channelId and postId, with no content of its own.
     */
    data class Sticker(override val channelId: Int, override val postId: Long) : ResendPostInfo {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(channelId)
            dest.writeLong(postId)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Sticker> {
                override fun createFromParcel(parcel: Parcel) = Sticker(
                    channelId = parcel.readInt(),
                    postId = parcel.readLong(),
                )

                override fun newArray(size: Int): Array<Sticker?> = arrayOfNulls(size)
            }
        }
    }
}
