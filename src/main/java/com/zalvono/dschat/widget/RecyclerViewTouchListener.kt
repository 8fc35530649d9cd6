/*
 * Turns touches on a RecyclerView into item click and long-click callbacks, and prefers the first
 * clickable or long-clickable descendant under the finger over the item itself. A GestureDetector
 * fed from onInterceptTouchEvent reports taps there and long presses in its own onLongPress. Both
 * paths find the item and its adapter position, place the item in RecyclerView coordinates and
 * search its descendants. The item-level callback runs only when the descendant callback returns
 * false or no descendant matches.
 */
package com.zalvono.dschat.widget

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

@Deprecated("Replaced with components event listener registered")
class RecyclerViewTouchListener(
    context: Context?,
    recyclerView: RecyclerView,
    private val mListener: OnItemClickListener
) : RecyclerView.OnItemTouchListener {

    /**
     * Default bodies let implementers override only what they need; the two child callbacks return
     * true to suppress the matching item-level callback.
     */
    interface OnItemClickListener {
        fun onItemClicked(view: View, position: Int) {}
        fun onItemLongClicked(view: View, position: Int) {}
        fun onFirstClickableChildClicked(view: View, viewGroup: ViewGroup, position: Int): Boolean = false
        fun onFirstLongClickableChildClicked(view: View, viewGroup: ViewGroup, position: Int): Boolean = false
    }

    private val mGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

        // Returning true makes onTouchEvent report true on the up event of a tap, which is where
        // onInterceptTouchEvent dispatches clicks.
        override fun onSingleTapUp(e: MotionEvent): Boolean = true

        override fun onLongPress(e: MotionEvent) {
            val child = recyclerView.findChildViewUnder(e.x, e.y)
            if (child != null) {
                val position = recyclerView.getChildAdapterPosition(child)
                if (position != RecyclerView.NO_POSITION) {

                    val isClickHandled =
                            if (child is ViewGroup) {
                                val offset = getChildVisibleOffset(recyclerView, child)
                                val childOfChild = findFirstChildIf(child, offset, e) { it.isLongClickable }
                                if (childOfChild != null) {
                                    mListener.onFirstLongClickableChildClicked(childOfChild, child, position)
                                } else false
                            } else false

                    if (!isClickHandled) {
                        mListener.onItemLongClicked(child, position)
                    }
                }
            }
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Events landing outside every item return here before reaching the detector, so the
        // detector never sees them.
        val child = rv.findChildViewUnder(e.x, e.y) ?: return false

        if (mGestureDetector.onTouchEvent(e)) {
            val position = rv.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) return false

            val isClickHandled =
                if (child is ViewGroup) {
                    val offset = getChildVisibleOffset(rv, child)
                    val childOfChild = findFirstChildIf(child, offset, e) { it.isClickable }
                    if (childOfChild != null) {
                        mListener.onFirstClickableChildClicked(childOfChild, child, position)
                    } else false
                } else false

            if (!isClickHandled) {
                mListener.onItemClicked(child, position)
            }
        }
        // Always false, so the RecyclerView keeps scrolling and its children still get their own
        // touch events alongside these callbacks.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    /**
     * Fills the point with the item's offset in RecyclerView coordinates and discards the rect;
     * descendant hit rects are relative to their parent, and this offset lets them be compared
     * with event coordinates.
     */
    private fun getChildVisibleOffset(recyclerView: RecyclerView, child: View): Point {
        val childOffset = Point()
        recyclerView.getChildVisibleRect(child, Rect(), childOffset)
        return childOffset
    }

    // Depth-first search for the first shown descendant under the touch point that matches the selector
    private fun findFirstChildIf(
        viewGroup: ViewGroup,
        offset: Point,
        motionEvent: MotionEvent,
        selector: (View) -> Boolean
    ): View? {
        for (loc in 0..<viewGroup.childCount) {
            val childView = viewGroup.getChildAt(loc) ?: continue

            // A matching view is returned without looking at its descendants; a non-matching
            // ViewGroup is searched even when the touch lies outside it.
            if (isInClickRect(childView, offset, motionEvent) && selector(childView) && childView.isShown) {
                return childView
            } else if (childView is ViewGroup) {
                // Example: item offset (0, 200) and a child at left 16, top 8 with no scroll gives
                // that child's children the offset (16, 208).
                val childOffset = Point(
                    offset.x + childView.left - childView.scrollX,
                    offset.y + childView.top - childView.scrollY
                )
                val findInChild = findFirstChildIf(childView, childOffset, motionEvent, selector)
                if (findInChild != null) return findInChild
            }
        }
        return null
    }

    private fun isInClickRect(view: View, offset: Point, motionEvent: MotionEvent): Boolean {
        val clickRect = Rect()
        view.getHitRect(clickRect)
        clickRect.offset(offset.x, offset.y)
        // Event coordinates are truncated to whole pixels before the test.
        return clickRect.contains(motionEvent.x.toInt(), motionEvent.y.toInt())
    }
}
