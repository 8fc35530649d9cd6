package com.zalvono.dschat.widget.span

import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.style.ImageSpan

abstract class BaseImageSpan(drawable: Drawable, verticalAlignment: Int = ALIGN_BOTTOM)
    : ImageSpan(drawable, verticalAlignment), IUniqueSpan {

    /**
     * Final, so no subclass can alter the paint state this span applies.
     */
    final override fun updateDrawState(ds: TextPaint?) {
        // do nothing yet, but override to make it final
        super.updateDrawState(ds)
    }
}
