/*
 * Makes ClickableSpans in a TextView react to touches: the listener maps each down or up event to
 * a character offset, and the helper looks up spans at that offset and calls the last one's
 * onClick on release.
 */
package com.zalvono.dschat.util

import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView
import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt

object SpanUtil {
    /**
     * Set a touch listener on the [TextView] that performs [ClickableSpan.onClick] itself
     * when a clickable span inside the text is touched.
     **/
    @JvmStatic
    fun setClickSpanListener(textView: TextView) {
        textView.setOnTouchListener { _, event ->
            val widget = textView
            val layout = widget.layout
            val touchConsumed: Boolean

            if (layout != null && (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_DOWN)) {
                // Padding is subtracted and scroll added so the coordinates match what the Layout
                // queries expect.
                val x = event.x - widget.totalPaddingLeft + widget.scrollX
                val y = (event.y - widget.totalPaddingTop + widget.scrollY).roundToInt()

                touchConsumed = run {
                    val line = layout.getLineForVertical(y)
                    val lineStart = layout.getLineStart(line)
                    val startX = layout.getPrimaryHorizontal(lineStart)
                    val endX = startX + layout.getLineWidth(line)
                    val off = layout.getOffsetForHorizontal(line, x)
                    // getOffsetForHorizontal snaps to the nearest character, so touches past the
                    // line's drawn width are rejected here.
                    val isClickInsideText = startX <= x && x <= endX
                    tryPerformClickIfConsumed(widget, event, off, isClickInsideText)
                }
            } else {
                touchConsumed = false
            }
            // touches not on a clickable span are left to the other listeners
            touchConsumed
        }
    }

    private fun tryPerformClickIfConsumed(widget: TextView, event: MotionEvent, off: Int, isClickInsideText: Boolean): Boolean {
        val buffer = Spannable.Factory.getInstance().newSpannable(widget.text)
        // With equal start and end, getSpans returns the spans that cover that single offset.
        val link = buffer.getSpans(off, off, ClickableSpan::class.java)
        val action = link.lastOrNull()

        // Returning true on ACTION_DOWN as well lets the matching ACTION_UP reach this listener;
        // onClick runs only on the up event.
        return if (isClickInsideText && action != null) {
            if (event.action == MotionEvent.ACTION_UP) {
                action.onClick(widget)
            }
            true
        } else {
            false
        }
    }
}
