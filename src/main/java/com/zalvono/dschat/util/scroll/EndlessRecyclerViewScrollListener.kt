package com.zalvono.dschat.util.scroll

import androidx.recyclerview.widget.RecyclerView

/**
 * A scrolling listener for RecyclerView that determines if the scroll action of
 * reaching the beginning or the end of the list is made by user gesture.
 *
 * Depends on [RecyclerView.canScrollVertically], so this approach only works for
 *  vertical [androidx.recyclerview.widget.LinearLayoutManager] as upper estimate. And may
 *  not work for all valid corner cases.
 */
public abstract class EndlessRecyclerViewScrollListener : RecyclerView.OnScrollListener() {
    /**
     * Set only by a drag gesture and cleared after one onPrev or onNext, so programmatic scrolls
     * and flings cannot fire a second load before the next drag.
     */
    private var isUserScrolled = false

    final override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // SETTLING is ignored; subclasses see only idle and dragging.
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                onStateIdle(recyclerView)
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                isUserScrolled = true
                onStateDragging(recyclerView)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A zero delta comes from a layout pass with no scroll, so a list too short to scroll
        // still asks for the next page.
        when {
            dy < 0 -> tryMoveUp(recyclerView)
            (dx == 0 && dy == 0) || (dy > 0) -> tryMoveDown(recyclerView)
        }
    }

    private fun tryMoveDown(recyclerView: RecyclerView) {
        if (isUserScrolled && !recyclerView.canScrollVertically(1)) {
            isUserScrolled = false
            onNext()
        }
    }

    private fun tryMoveUp(recyclerView: RecyclerView) {
        if (isUserScrolled && !recyclerView.canScrollVertically(-1)) {
            isUserScrolled = false
            onPrev()
        }
    }

    open fun onStateIdle(recyclerView: RecyclerView) {
        // Overriden when extended
    }

    open fun onStateDragging(recyclerView: RecyclerView) {
        // Overriden when extended
    }

    abstract fun onPrev()

    abstract fun onNext()
}
