/*
 * Models a hashtag as its text plus a creator id, and can act as a Chip, an Autocomplete entry and
 * a Parcelable. Equality and hashing use exactly these two fields. The parcel form writes them in
 * the same order the CREATOR reads them back. toString adds the leading "#" that getSpannable then
 * styles.
 */
package com.zalvono.dschat.data.model

import android.content.Context
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.getColorByRes
import org.apache.commons.lang3.builder.HashCodeBuilder

open class Hashtag @JvmOverloads constructor(
    open val hashtag: String = "",
    open val creatorId: Int = 0
) : Chip, Autocomplete, Parcelable {

    companion object {
        val PARAM_HASHTAG = "hashtag"
        val PARAM_CREATOR_ID = "creatorId"

        @JvmField
        val CREATOR = object : Parcelable.Creator<Hashtag> {

            // Reads in the order writeToParcel writes, string first and then int; the !! throws if
            // the string slot holds null.
            override fun createFromParcel(source: Parcel): Hashtag = Hashtag(
                source.readString()!!,
                source.readInt()
            )

            override fun newArray(size: Int): Array<Hashtag?> = arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Hashtag) {
            return false
        }
        if (other === this) {
            return true
        }
        // Compares the same two fields that hashCode feeds in, so equal hashtags always hash
        // alike.
        return hashtag == other.hashtag &&
            creatorId == other.creatorId
    }

    override fun hashCode(): Int = HashCodeBuilder(17, 31).append(hashtag).append(creatorId).toHashCode()

    /**
     * For hashtag "news" this yields "#news".
     */
    override fun toString() = "#$hashtag"

    @Deprecated(message = "Use SpannableParser instead")
    fun getSpannable(context: Context): Spannable {
        val plainText = toString()
        val len = plainText.length
        // Colors and bolds the whole text, for "#news" the range 0 to 5; exclusive-exclusive spans
        // do not grow when text is typed at either edge.
        return SpannableStringBuilder(plainText)
            .also {
                it.setSpan(
                    ForegroundColorSpan(context.getColorByRes(R.color.ac_155_info_500)),
                    0,
                    len,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                it.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    len,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(hashtag)
        dest.writeInt(creatorId)
    }
}
