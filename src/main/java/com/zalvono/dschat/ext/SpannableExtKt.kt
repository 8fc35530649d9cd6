package com.zalvono.dschat.ext

import android.text.Spannable
import com.zalvono.dschat.util.ParcelableSpannable

/**
 * Builds a new wrapper on every access.
 */
val Spannable.parcel get() = ParcelableSpannable(this)

// Callers written against the property's JVM getter.
@JvmName("parcelOf")
fun Spannable.getParcel() = parcel

@JvmName("parcelOfSpannable")
fun getParcel(spannable: Spannable) = spannable.parcel
