/*
 * Wraps a hashtag for post UI state as a Parcelable: Inline holds an InlineHashtag, and Additional
 * holds any Hashtag plus a post id and creator name. Each CREATOR reads the fields back in the
 * order its writeToParcel wrote them.
 */
package com.zalvono.dschat.ui.state.post

import android.os.Parcel
import android.os.Parcelable
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.data.model.InlineHashtag

sealed class HashtagInfo(open val hashtag: Hashtag) : Parcelable {
    data class Inline(override val hashtag: InlineHashtag) : HashtagInfo(hashtag) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // This hands off to the hashtag's own writeToParcel, so no class tag is written. That
            // is why createFromParcel reads with InlineHashtag.CREATOR directly.
            hashtag.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Inline> {
                override fun createFromParcel(parcel: Parcel) =
                    Inline(InlineHashtag.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int): Array<Inline?> = arrayOfNulls(size)
            }
        }
    }

    data class Additional(
        override val hashtag: Hashtag,
        val postId: Long,
        val creatorName: String,
    ) : HashtagInfo(hashtag) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // writeParcelable stores the concrete class name first, which is why the reader passes
            // a class loader to resolve it.
            dest.writeParcelable(hashtag, flags)
            dest.writeLong(postId)
            dest.writeString(creatorName)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Additional> {
                // The read order must match writeToParcel, and creatorName is non-null when
                // written, so the !! holds.
                override fun createFromParcel(parcel: Parcel) = Additional(
                    hashtag = parcel.readParcelable<Hashtag>(Additional::class.java.classLoader) as Hashtag,
                    postId = parcel.readLong(),
                    creatorName = parcel.readString()!!,
                )

                override fun newArray(size: Int): Array<Additional?> = arrayOfNulls(size)
            }
        }
    }
}
