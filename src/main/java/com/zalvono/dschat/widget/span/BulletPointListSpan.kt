/*
 * Draws one filled bullet circle in the leading margin of the first line of a list item, shifted
 * by its nesting level. The margin holds the circle's diameter plus two gaps, and the circle sits
 * midway between line top and bottom. The paint's colour and style are set for the bullet and put
 * back afterwards; on hardware-accelerated canvases the circle is drawn as a Path around a
 * translated origin instead of with drawCircle.
 */
package com.zalvono.dschat.widget.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.getColorByRes
import com.zalvono.dschat.ext.unsafeLazy

class BulletPointListSpan(context: Context, private val _level: Int) : BaseListSpan() {

    private val _radius by unsafeLazy { context.resources.getDimensionPixelSize(R.dimen.bullet_radius) }
    private val _gapWidth by unsafeLazy { context.resources.getDimensionPixelSize(R.dimen.bullet_gap_width) }
    /**
     * Level 1 gives 0, level 3 gives two indents.
     */
    private val _levelIndent by unsafeLazy {
        // no indent for the first level
        (_level - 1) * context.resources.getDimensionPixelSize(R.dimen.list_level_indent)
    }
    private val _bulletColor by unsafeLazy {
        context.getColorByRes(R.color.colorOnSurface)
    }
    /**
     * Reused across draws; reset before each use so circles do not pile up.
     */
    private val _bulletPath by unsafeLazy { Path() }

    override fun getLeadingMargin(isFirstLine: Boolean) = (_radius + _gapWidth) * 2 + _levelIndent

    override fun drawLeadingMargin(canvas: Canvas, paint: Paint, currentMarginLocation: Int, paragraphDirection: Int,
                                   lineTop: Int, lineBaseline: Int, lineBottom: Int, text: CharSequence,
                                   lineStart: Int, lineEnd: Int, isFirstLine: Boolean, layout: Layout) {
        // Skips wrapped lines and lines that do not start this span, so each item gets one bullet.
        if (!isFirstLineSpan(isFirstLine, text, lineStart)) return

        val oldColor = paint.color
        val oldStyle = paint.style
        try {
            paint.color = _bulletColor
            paint.style = Paint.Style.FILL

            val circleXLocation = getCircleXLocation(currentMarginLocation, paragraphDirection)
            val circleYLocation = getCircleYLocation(lineTop, lineBottom)

            if (canvas.isHardwareAccelerated) {
                val saveCount = canvas.save()
                canvas.translate(circleXLocation, circleYLocation)
                try {
                    _bulletPath.apply {
                        reset()
                        addCircle(0f, 0f, _radius.toFloat(), Path.Direction.CW)
                    }
                    canvas.drawPath(_bulletPath, paint)
                } finally {
                    canvas.restoreToCount(saveCount)
                }
            } else {
                canvas.drawCircle(circleXLocation, circleYLocation, _radius.toFloat(), paint)
            }
        } finally {
            paint.color = oldColor
            paint.style = oldStyle
        }
    }

    /**
     * Left to right (direction 1) with margin at 0, gap 8, radius 4 and no indent puts the centre
     * at 12, leaving an 8 gap on each side of the circle.
     */
    private fun getCircleXLocation(currentMarginLocation: Int, paragraphDirection: Int)
            = (currentMarginLocation + paragraphDirection * (_gapWidth + _radius + _levelIndent)).toFloat()

    private fun getCircleYLocation(lineTop: Int, lineBottom: Int) = (lineTop + lineBottom) / 2.0f
}
