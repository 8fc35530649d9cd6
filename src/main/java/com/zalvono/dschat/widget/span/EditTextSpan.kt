/*
 * Shrinks covered text to 0.85 of the size it meets and recolors it. Measuring and drawing apply
 * the same scale, so layout widths match the drawn glyphs; 16 px text becomes 13.6 px.
 */
package com.zalvono.dschat.widget.span

import android.content.Context
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.getColorByRes

/**
 * The "edited" label after a message: smaller text in the secondary color.
 */
class EditTextSpan(context: Context) : MetricAffectingSpan() {

    private val _color = context.getColorByRes(R.color.colorOnSurfaceVariant)

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.textSize *= SCALE
    }

    override fun updateDrawState(tp: TextPaint) {
        tp.textSize *= SCALE
        // Color is set only when drawing, since it changes no metrics.
        tp.color = _color
    }

    companion object {
        private const val SCALE = 0.85f
    }
}
