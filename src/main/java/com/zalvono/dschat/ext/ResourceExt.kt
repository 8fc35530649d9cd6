/*
 * Reads a float dimension resource. When ResourcesCompat.getFloat throws, it falls back to
 * converting the raw TypedValue.
 */
package com.zalvono.dschat.ext

import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.DimenRes
import androidx.core.content.res.ResourcesCompat

fun Resources.getFloatFromDimen(@DimenRes dimenRes: Int): Float {
    return runCatching {
        ResourcesCompat.getFloat(this, dimenRes)
    }.getOrElse {
        val typedValue = TypedValue()
        // Passing true resolves references. complexToFloat reads the data as a complex value and
        // drops its unit.
        getValue(dimenRes, typedValue, true)
        TypedValue.complexToFloat(typedValue.data)
    }
}
