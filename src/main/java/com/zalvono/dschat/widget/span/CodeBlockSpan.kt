/*
 * Styles a code block by combining a monospace typeface, a fixed leading margin and a per-line
 * background fill in one span. The margin only reserves space, since drawLeadingMargin draws
 * nothing, while drawBackground paints each line's area in the surface color.
 */
package com.zalvono.dschat.widget.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import android.text.style.LineBackgroundSpan
import android.text.style.TypefaceSpan
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.getColorByRes
import com.zalvono.dschat.util.PixelUtil
import kotlin.math.roundToInt

/**
 * A fenced code block: monospace text on a filled background, indented from the start edge.
 */
class CodeBlockSpan(context: Context) : TypefaceSpan("monospace"), LineBackgroundSpan, LeadingMarginSpan, IBlockSpan {

    private val _backgroundColor = context.getColorByRes(R.color.ac_203_surface_container_low)
    private val _padding = PixelUtil.convertDpToPixel(PADDING_DP, context).roundToInt()

    /**
     * The same padding applies to every line, first or not, so wrapped lines stay aligned.
     */
    override fun getLeadingMargin(first: Boolean): Int = _padding

    override fun drawLeadingMargin(
        c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout,
    ) = Unit

    override fun drawBackground(
        canvas: Canvas, paint: Paint, left: Int, right: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, lineNumber: Int,
    ) {
        // The Paint is passed in by the caller, so its color is put back after the fill.
        val oldColor = paint.color
        paint.color = _backgroundColor
        canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
        paint.color = oldColor
    }

    companion object {
        private const val PADDING_DP = 8f
    }
}
