/*
 * Keeps a chat list pinned to its bottom when the view gets shorter: each layout compares the new
 * height with the previous one, and a list that was at the bottom is scrolled by the lost height
 * afterwards.
 */
package com.zalvono.dschat.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.R
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.ext.isVerticalScrollReachedBottom

/**
 * Only support situation that items dynamic change with bottom layout.
 */
class ChatMessageRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.recyclerViewStyle
) : RecyclerView(context, attrs, defStyleAttr) {

    private var _oldHeight = 0

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val newHeight = b - t
        // Positive only when the view shrinks; 1000 before and 700 now gives 300.
        val heightDiff = _oldHeight - newHeight

        if (_oldHeight == 0) {
            // skip scrolling on first time layout
            super.onLayout(changed, l, t, r, b)
        } else {
            // Checked before super.onLayout so it reflects the scroll position under the old
            // height.
            val wasScrollToBottom = isVerticalScrollReachedBottom()
            super.onLayout(changed, l, t, r, b)
            if (wasScrollToBottom && heightDiff > 0) {
                // scroll to bottom
                scrollBy(0, heightDiff)
            }
        }
        _oldHeight = newHeight
    }

}
