/*
 * Reads Parcelables from a Bundle by reified type through BundleCompat.
 */
package com.zalvono.dschat.ext

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat

inline fun <reified T : Parcelable> Bundle.getCompatParcelable(key: String): T? {
    // A missing key gives null without calling BundleCompat.
    return if (containsKey(key)) {
        BundleCompat.getParcelable(this, key, T::class.java)
    } else {
        null
    }
}

inline fun <reified T : Parcelable> Bundle.getCompatParcelableList(key: String): List<T> =
    if (containsKey(key)) {
        BundleCompat.getParcelableArrayList(this, key, T::class.java)
    } else {
        // A missing key and a null list both become an empty list, so callers never get null.
        null
    } ?: emptyList()
