/*
 * Gives covered text the monospace typeface both when measuring and when drawing, so line widths
 * match what is drawn, and fills the background behind it.
 */
package com.zalvono.dschat.widget.span

import android.content.Context
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.getColorByRes

/**
 * Inline code: monospace text on a filled background.
 */
class FixedWidthTextSpan(context: Context) : MetricAffectingSpan() {

    private val _backgroundColor = context.getColorByRes(R.color.ac_203_surface_container_low)

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.typeface = Typeface.MONOSPACE
    }

    override fun updateDrawState(tp: TextPaint) {
        tp.typeface = Typeface.MONOSPACE
        // bgColor only affects drawing, so the measure pass leaves it alone.
        tp.bgColor = _backgroundColor
    }
}
