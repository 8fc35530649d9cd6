/*
 * Lets Parcelize write and read Spannable properties through the char sequence parceling in
 * TextUtils, so spans that are themselves parcelable are kept.
 */
package com.zalvono.dschat.util.parceler

import android.os.Parcel
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import kotlinx.parcelize.Parceler

object SpannableParceler : Parceler<Spannable> {

    override fun Spannable.write(parcel: Parcel, flags: Int) {
        TextUtils.writeToParcel(this, parcel, flags)
    }

    override fun create(parcel: Parcel): Spannable {
        // A null read becomes an empty SpannableString, so the result is never null.
        return SpannableString.valueOf(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel) ?: "")
    }

}
