package com.zalvono.dschat.ext

import android.text.Spannable
import com.zalvono.dschat.util.ParcelableSpannable

/**
 * Builds a new wrapper on every access.
 */
val Spannable.parcel get() = ParcelableSpannable(this)
