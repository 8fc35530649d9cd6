/*
 * Draws an ImageFilterView as usual but catches any Exception thrown while drawing, so the failure
 * is logged and that frame is skipped instead of crashing the app.
 */
package com.zalvono.dschat.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.zalvono.dschat.util.LoggerUtil

/**
 * Catches exceptions thrown during onDraw() and logs them instead of crashing.
 */
class ChatImageFilterView : ImageFilterView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
        } catch (ex: Exception) {
            // Only Exception subclasses are caught, so Errors still propagate, and every failure
            // is logged under the fixed tag ChatImageView.
            LoggerUtil.e("ChatImageView", ex)
        }
    }
}
