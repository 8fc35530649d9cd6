/*
 * A GridLayoutManager subclass that passes its orientation and reverse flag to the base
 * constructor and sets stack-from-end afterwards. It turns off predictive item animations, and it
 * catches index errors raised while laying out children.
 */
package com.zalvono.dschat.widget.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.util.LoggerUtil

class GridLayoutManagerWrapper @JvmOverloads constructor(
    context: Context?,
    spanCount: Int,
    orientation: Int = RecyclerView.VERTICAL,
    isReverseLayout: Boolean = false,
    isStackFromEnd: Boolean = false,
) : GridLayoutManager(
    context,
    spanCount,
    orientation,
    isReverseLayout
) {

    init {
        // The GridLayoutManager constructor used here has no stack-from-end parameter, so the flag
        // is set on the instance after construction.
        stackFromEnd = isStackFromEnd
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // Inconsistent adapter data during layout is logged instead of crashing
            LoggerUtil.e(TAG, e)
        }
    }

    /**
     * Returning false makes RecyclerView skip the pre-layout pass used for predictive add and
     * remove animations.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    companion object {
        /**
         * Tag passed to LoggerUtil when a layout error is caught.
         */
        private val TAG = GridLayoutManagerWrapper::class.simpleName ?: ""
    }
}
