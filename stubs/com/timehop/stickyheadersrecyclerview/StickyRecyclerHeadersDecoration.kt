// Stand-in for timehop's sticky-headers library (pre-AndroidX, so not usable as served): a
// RecyclerView decoration that draws a header above each group of rows with the same header id,
// the top one staying pinned until the next group's header pushes it away.
package com.timehop.stickyheadersrecyclerview

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

interface StickyRecyclerHeadersAdapter<VH : RecyclerView.ViewHolder> {
    fun getHeaderId(position: Int): Long
    fun onCreateHeaderViewHolder(parent: ViewGroup): VH
    fun onBindHeaderViewHolder(holder: VH, position: Int)
    fun getItemCount(): Int
}

class StickyRecyclerHeadersDecoration(private val adapter: StickyRecyclerHeadersAdapter<*>) : RecyclerView.ItemDecoration() {
    private val headers = HashMap<Long, View>()

    @Suppress("UNCHECKED_CAST")
    private fun header(parent: RecyclerView, position: Int): View {
        val id = adapter.getHeaderId(position)
        return headers.getOrPut(id) {
            val a = adapter as StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>
            val holder = a.onCreateHeaderViewHolder(parent)
            a.onBindHeaderViewHolder(holder, position)
            holder.itemView.apply {
                measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY), parent.paddingLeft + parent.paddingRight, layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT),
                    ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED), 0, layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT))
                layout(0, 0, measuredWidth, measuredHeight)
            }
        }
    }

    private fun reversed(parent: RecyclerView) = (parent.layoutManager as? LinearLayoutManager)?.reverseLayout == true

    /** Whether the row at [position] is the top row of its group on screen. */
    private fun startsGroup(parent: RecyclerView, position: Int): Boolean {
        val above = if (reversed(parent)) position + 1 else position - 1
        return above !in 0 until adapter.getItemCount() || adapter.getHeaderId(above) != adapter.getHeaderId(position)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && adapter.getHeaderId(position) >= 0 && startsGroup(parent, position)) {
            outRect.top = header(parent, position).height
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val children = (0 until parent.childCount).map { parent.getChildAt(it) }.sortedBy { it.top }
        var pinnedDrawn = false
        for ((i, child) in children.withIndex()) {
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || adapter.getHeaderId(position) < 0) continue
            val header = header(parent, position)
            var top = child.top - header.height
            if (!pinnedDrawn) {
                pinnedDrawn = true
                top = maxOf(top, parent.paddingTop)
                val nextStart = children.drop(i + 1).firstOrNull { v ->
                    val p = parent.getChildAdapterPosition(v)
                    p != RecyclerView.NO_POSITION && startsGroup(parent, p) && adapter.getHeaderId(p) != adapter.getHeaderId(position)
                }
                if (nextStart != null) top = minOf(top, nextStart.top - header(parent, parent.getChildAdapterPosition(nextStart)).height - header.height)
            } else if (!startsGroup(parent, position)) continue
            c.save()
            c.translate(parent.paddingLeft.toFloat(), top.toFloat())
            header.draw(c)
            c.restore()
        }
    }
}
