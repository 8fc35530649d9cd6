package com.zalvono.dschat.widget.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.TextPaint
import android.util.TypedValue
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.getColorByRes

/**
 * An ordered list item: "[number]." in the leading margin, right-aligned to the width of
 * "[maxNumber]." so the items of one list line up. Levels after the first are indented.
 */
class NumberedListSpan(context: Context, number: Int, level: Int, maxNumber: Int) : BaseListSpan() {

    private val _label = "$number."
    private val _gapWidth = context.resources.getDimensionPixelSize(R.dimen.bullet_gap_width)
    private val _levelIndent = (level - 1).coerceAtLeast(0) * context.resources.getDimensionPixelSize(R.dimen.list_level_indent)
    private val _color = context.getColorByRes(R.color.colorOnSurface)
    /** Measured at the body text size, before any layout asks for the margin. */
    private val _labelWidth = TextPaint().run {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, BODY_TEXT_SP, context.resources.displayMetrics)
        measureText("${maxOf(number, maxNumber)}.").toInt()
    }

    override fun getLeadingMargin(isFirstLine: Boolean) = _levelIndent + _labelWidth + _gapWidth * 2

    override fun drawLeadingMargin(canvas: Canvas, paint: Paint, currentMarginLocation: Int, paragraphDirection: Int,
                                   lineTop: Int, lineBaseline: Int, lineBottom: Int, text: CharSequence,
                                   lineStart: Int, lineEnd: Int, isFirstLine: Boolean, layout: Layout) {
        if (!isFirstLineSpan(isFirstLine, text, lineStart)) return
        val oldColor = paint.color
        val oldAlign = paint.textAlign
        try {
            paint.color = _color
            paint.textAlign = if (paragraphDirection > 0) Paint.Align.RIGHT else Paint.Align.LEFT
            val edge = currentMarginLocation + paragraphDirection * (_levelIndent + _gapWidth + _labelWidth)
            canvas.drawText(_label, edge.toFloat(), lineBaseline.toFloat(), paint)
        } finally {
            paint.color = oldColor
            paint.textAlign = oldAlign
        }
    }

    companion object {
        private const val BODY_TEXT_SP = 16f
    }
}
