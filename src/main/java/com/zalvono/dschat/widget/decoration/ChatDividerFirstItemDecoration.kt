/*
 * Draws a single divider under the adapter's first item, and only while that item is the first
 * attached child of the RecyclerView. The init block replaces the inherited default divider with
 * R.drawable.divider when that resource resolves. onDraw finds that child and passes it to
 * drawBottomDividerToView, which places the drawable across the padded width just below it.
 */
package com.zalvono.dschat.widget.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.R

class ChatDividerFirstItemDecoration @JvmOverloads constructor(
    context: Context,
    orientation: Int = VERTICAL
) : DividerItemDecoration(context, orientation) {

    init {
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

        // Without a drawable or attached children there is nothing to draw.
        val drawable = drawable ?: return
        if (parent.childCount == 0) {
            return
        }
        val firstChild = parent.getChildAt(0)
        val firstChildAdapterPosition = parent.getChildAdapterPosition(firstChild)
        // Once the list scrolls so that item 0 is detached, child 0 is some later item and no
        // divider is drawn.
        if (firstChildAdapterPosition == 0) {
            drawBottomDividerToView(drawable, firstChild, parent, c)
        }
    }

    private fun drawBottomDividerToView(
        drawable: Drawable,
        target: View,
        parent: RecyclerView,
        canvas: Canvas
    ) {
        val params = target.layoutParams as RecyclerView.LayoutParams
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        // The top edge is the child's layout bottom plus its bottom margin. For example, bottom
        // 400, margin 8 and intrinsic height 2 give bounds from 408 to 410.
        val top = target.bottom + params.bottomMargin
        val bottom = top + drawable.intrinsicHeight
        drawable.setBounds(left, top, right, bottom)
        drawable.draw(canvas)
    }
}
