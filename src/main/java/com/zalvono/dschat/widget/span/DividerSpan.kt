/*
 * Draws a bar of _thickness pixels across each covered line from left to right, centered between
 * the line's top and bottom, in the secondary color.
 */
package com.zalvono.dschat.widget.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.LineBackgroundSpan
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.getColorByRes
import com.zalvono.dschat.util.PixelUtil

/**
 * A horizontal rule ("---") across the whole line it stands on.
 */
class DividerSpan(context: Context) : LineBackgroundSpan, IBlockSpan {

    private val _color = context.getColorByRes(R.color.colorOnSurfaceVariant)
    private val _thickness = PixelUtil.convertDpToPixel(1f, context)

    override fun drawBackground(
        canvas: Canvas, paint: Paint, left: Int, right: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, lineNumber: Int,
    ) {
        val oldColor = paint.color
        paint.color = _color
        // Top 0 and bottom 40 put the center at 20, so a 3 px thickness spans 18.5 to 21.5.
        val centerY = (top + bottom) / 2f
        canvas.drawRect(left.toFloat(), centerY - _thickness / 2, right.toFloat(), centerY + _thickness / 2, paint)
        // Restores the shared paint so the line's text keeps its own color.
        paint.color = oldColor
    }
}
