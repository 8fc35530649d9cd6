/*
 * Detects when the list reaches its end and hands the active adapter's last item to a supplied
 * load-more action, so the caller decides which presenter call to make. The bookmark tab never
 * pages.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import com.zalvono.dschat.ui.state.post.CollectionCardInfo
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.CollectionListFragmentStateType
import com.zalvono.dschat.util.scroll.EndlessRecyclerViewScrollListener

class ScrollLoadMoreListener(
        private val fragment: CollectionListTabItemFragment,
        private val loadMoreAction: (lastItem: CollectionCardInfo.ListItem) -> Unit
) : EndlessRecyclerViewScrollListener() {

    override fun onNext() {

        // Send callback to presenter
        val lastItem = when (fragment._stateType) {
            CollectionListFragmentStateType.Bookmark -> {
                // Bookmarks don't support load more.
                null
            }
            // No adapter or no last item means the action is not called. A last item that is not a
            // ListItem makes the cast throw.
            CollectionListFragmentStateType.Reminder ->
                fragment._reminderAdapter?.lastItem?.let { it as CollectionCardInfo.ListItem }
            CollectionListFragmentStateType.ScheduleMessage ->
                fragment._schedulePostAdapter?.lastItem?.let { it as CollectionCardInfo.ListItem }
        }

        lastItem?.let {
            loadMoreAction(it)
        }
    }

    /**
     * Upward scrolling triggers nothing.
     */
    override fun onPrev() {
    }
}
