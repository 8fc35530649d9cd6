/*
 * Specializes Hashtag with creatorId fixed at -5; as a data class, its generated equals and
 * hashCode use only hashtag.
 */
package com.zalvono.dschat.data.model

import android.os.Parcel
import android.os.Parcelable

data class InlineHashtag(
    override val hashtag: String
) : Hashtag(hashtag = hashtag, creatorId = -5) {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InlineHashtag> {

            override fun createFromParcel(source: Parcel): InlineHashtag = InlineHashtag(
                source.readString()!!
            )

            override fun newArray(size: Int): Array<InlineHashtag?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Only the text is written; the CREATOR restores creatorId as -5 through the constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(hashtag)
    }
}
