/*
 * Lays out every item from a ListAdapter as its own child view, flowing left to right and wrapping
 * into rows. populate() rebuilds all children whenever the adapter is set or reports a change, and
 * wires each child's clicks to the AdapterView listeners. onMeasure and onLayout then place the
 * visible children, with the same spacing between items and between rows.
 */
package com.zalvono.dschat.widget

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ListAdapter
import com.zalvono.dschat.util.PixelUtil
import kotlin.math.roundToInt

/**
 * Shows every item of its adapter at once, laid out in rows that wrap, with item clicks and long
 * clicks reported like an AdapterView's. Items as wide as the view take a row each.
 */
open class AdapterFlowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AdapterView<ListAdapter>(context, attrs) {

    /**
     * Used both between items in a row and between rows.
     */
    private val _spacing = PixelUtil.convertDpToPixel(SPACING_DP, context).roundToInt()
    private var _adapter: ListAdapter? = null
    private val _observer = object : DataSetObserver() {
        override fun onChanged() = populate()
        override fun onInvalidated() = populate()
    }

    override fun getAdapter(): ListAdapter? = _adapter

    override fun setAdapter(adapter: ListAdapter?) {
        // Detaches from the old adapter first, so its later changes no longer rebuild this view.
        _adapter?.unregisterDataSetObserver(_observer)
        _adapter = adapter
        adapter?.registerDataSetObserver(_observer)
        populate()
    }

    override fun getSelectedView(): View? = null

    override fun setSelection(position: Int) = Unit

    private fun populate() {
        removeAllViewsInLayout()
        val adapter = _adapter
        if (adapter != null) {
            for (position in 0 until adapter.count) {
                // Passes no convertView, so the adapter builds every item anew on each rebuild.
                val child = adapter.getView(position, null, this)
                val id = adapter.getItemId(position)
                child.setOnClickListener { performItemClick(it, position, id) }
                // Returns false when no long-click listener is set, so the long press is not
                // consumed.
                child.setOnLongClickListener { onItemLongClickListener?.onItemLongClick(this, it, position, id) ?: false }
                // Adding in layout skips a layout request for each child; the single requestLayout
                // below covers them all.
                addViewInLayout(child, -1, child.layoutParams ?: generateDefaultLayoutParams(), true)
            }
        }
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val isWidthBounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
        var rowWidth = 0
        var rowHeight = 0
        var usedWidth = 0
        var usedHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // GONE children take no space and add no gap.
            if (child.visibility == GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val gap = if (rowWidth > 0) _spacing else 0
            // The first item in a row never wraps, so an item wider than maxWidth sits alone on
            // its row. With maxWidth 100, a 4 px spacing and widths 40, 40 and 30, the row width
            // goes 40, then 84, and then 84+4+30=118 > 100, so the third item wraps.
            if (isWidthBounded && rowWidth > 0 && rowWidth + gap + child.measuredWidth > maxWidth) {
                usedHeight += rowHeight + _spacing
                rowWidth = child.measuredWidth
                rowHeight = child.measuredHeight
            } else {
                rowWidth += gap + child.measuredWidth
                rowHeight = maxOf(rowHeight, child.measuredHeight)
            }
            usedWidth = maxOf(usedWidth, rowWidth)
        }
        usedHeight += rowHeight
        setMeasuredDimension(
            resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(usedHeight + paddingTop + paddingBottom, heightMeasureSpec),
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val maxRight = right - left - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            // Same wrap test as onMeasure: x already includes the spacing after the previous item.
            if (x > paddingLeft && x + child.measuredWidth > maxRight) {
                x = paddingLeft
                y += rowHeight + _spacing
                rowHeight = 0
            }
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth + _spacing
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }

    companion object {
        private const val SPACING_DP = 4f
    }
}
