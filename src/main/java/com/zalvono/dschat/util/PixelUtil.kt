package com.zalvono.dschat.util

import android.content.Context
import android.util.TypedValue
import kotlin.jvm.JvmStatic

object PixelUtil {
    /** [dp] density-independent pixels in pixels of the context's display. */
    @JvmStatic
    fun convertDpToPixel(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
