/*
 * Draws a copy of R.drawable.divider under every attached child except the last attached one. Each
 * line spans the RecyclerView's width minus its left and right padding.
 */
package com.zalvono.dschat.widget.decoration

import android.content.Context
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.R

class ChatDividerItemDecoration @JvmOverloads constructor(
    context: Context,
    orientation: Int = VERTICAL
) : DividerItemDecoration(context, orientation) {

    init {
        // If the resource does not resolve, the divider the superclass chose in its constructor
        // stays in place.
        val drawable = ContextCompat.getDrawable(context, R.drawable.divider)
        if (drawable != null) {
            setDrawable(drawable)
        }
    }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val drawable = drawable ?: return
        // The range stops one short of childCount, so the last visible child gets no line,
        // whatever its adapter position. With zero or one child the range is empty.
        for (i in 0 until parent.childCount - 1) {
            val target = parent.getChildAt(i)
            val params = target.layoutParams as RecyclerView.LayoutParams
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight
            // This uses the layout bottom plus the margin, so a child's translation does not move
            // its line.
            val top = target.bottom + params.bottomMargin
            val bottom = top + drawable.intrinsicHeight
            drawable.setBounds(left, top, right, bottom)
            drawable.draw(c)
        }
    }

}
