package com.zalvono.dschat.ui.state.channel.action

import android.os.Parcelable
import com.zalvono.dschat.util.ParcelableSpannable
import kotlinx.parcelize.Parcelize

/**
 * Arguments of the add-input sheet: what it may offer, and the message typed so far (scheduled
 * as is by "schedule message").
 */
@Parcelize
data class AddInputAction(
    val permission: AddInputActionPermission,
    val parcel: ParcelableSpannable? = null
) : Parcelable {
    val spannableMessage: ParcelableSpannable? get() = parcel
}
