/*
 * The LinearLayoutManager counterpart of the grid wrapper: it sets stack-from-end after
 * construction, turns off predictive animations and logs index errors from child layout. It also
 * implements the flexible adapter library's layout manager interface and reports a span count of
 * one.
 */
package com.zalvono.dschat.widget.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.util.LoggerUtil
import eu.davidea.flexibleadapter.common.IFlexibleLayoutManager

class LinearLayoutManagerWrapper @JvmOverloads constructor(
    context: Context?,
    orientation: Int = RecyclerView.VERTICAL,
    isReverseLayout: Boolean = false,
    isStackFromEnd: Boolean = false,
) : LinearLayoutManager(context, orientation, isReverseLayout), IFlexibleLayoutManager {

    init {
        // LinearLayoutManager's three-argument constructor has no stack-from-end parameter, so the
        // flag is applied here.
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
     * Disables the pre-layout pass used for predictive item animations.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    /**
     * A linear list is reported to IFlexibleLayoutManager callers as a single-span layout.
     */
    override fun getSpanCount(): Int {
        return 1
    }

    companion object {
        private val TAG = LinearLayoutManagerWrapper::class.simpleName ?: ""
    }
}
