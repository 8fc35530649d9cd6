// Stand-in for the unserved library TextDrawable: a coloured rectangle with centred text.
package com.amulyakhare.textdrawable

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape

class TextDrawable private constructor(private val text: String, color: Int, private val textPaint: Paint) : ShapeDrawable(RectShape()) {
    init {
        paint.color = color
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val r = bounds
        val y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text, r.exactCenterX(), y, textPaint)
    }

    class Builder {
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; color = -1 }

        fun beginConfig() = this
        fun endConfig() = this
        fun fontSize(size: Int) = apply { textPaint.textSize = size.toFloat() }
        fun textColor(color: Int) = apply { textPaint.color = color }
        fun bold() = apply { textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD) }

        /**
         * Without fontSize() the text keeps Paint's default size; the library instead sizes it to
         * half the shorter side of the bounds.
         */
        fun buildRect(text: String, color: Int) = TextDrawable(text, color, textPaint)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
