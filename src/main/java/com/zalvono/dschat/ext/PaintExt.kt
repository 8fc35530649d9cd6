/*
 * Runs block with a temporary fill colour on the Paint, then restores the original colour and
 * style even if block throws.
 */
package com.zalvono.dschat.ext

import android.graphics.Paint
import androidx.annotation.ColorInt

inline fun Paint.withCustomColor(@ColorInt customColor: Int, block: () -> Unit) {
    // These are saved first so that finally can restore them.
    val originStyle = style
    val originColor = color
    try {
        color = customColor
        style = Paint.Style.FILL
        block.invoke()
    } finally {
        color = originColor
        style = originStyle
    }
}
