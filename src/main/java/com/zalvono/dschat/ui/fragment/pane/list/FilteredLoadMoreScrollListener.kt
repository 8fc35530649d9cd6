/*
 * Asks the presenter for the next page of reminders or scheduled posts, filtered by the current
 * search keyword, when the list scrolls to its end. The last item in the active adapter is the
 * paging anchor. The tab type and adapters are read from inlineFragment, and the presenter and
 * keyword from fragment.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import com.zalvono.dschat.ui.state.post.CollectionCardInfo
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.CollectionListFragmentStateType
import com.zalvono.dschat.util.scroll.EndlessRecyclerViewScrollListener

class FilteredLoadMoreScrollListener(
        private val inlineFragment: CollectionListTabItemFragment,
        private val fragment: CollectionListTabItemFragment
): EndlessRecyclerViewScrollListener() {

    override fun onNext() {

        // Send callback to presenter
        val lastItem = when (inlineFragment._stateType) {
            CollectionListFragmentStateType.Bookmark -> {
                // Bookmarks don't support load more.
                null
            }
            // A null adapter or an empty list leaves lastItem null, so no request is made. The
            // adapter's last item must be a ListItem, or the cast throws.
            CollectionListFragmentStateType.Reminder ->
                inlineFragment._reminderAdapter?.lastItem?.let { it as CollectionCardInfo.ListItem }
            CollectionListFragmentStateType.ScheduleMessage ->
                inlineFragment._schedulePostAdapter?.lastItem?.let { it as CollectionCardInfo.ListItem }
        }

        lastItem?.let {
            // Only Reminder and SchedulePost items start a load. The keyword is read when the
            // scroll happens, so it matches the latest search.
            when (it) {
                is CollectionCardInfo.Reminder -> {
                    fragment._presenter.loadMoreFilteredReminderList(it, fragment._viewModel.searchKeyword)
                }
                is CollectionCardInfo.SchedulePost -> {
                    fragment._presenter.loadMoreFilteredSchedulePostList(it, fragment._viewModel.searchKeyword)
                }
            }
        }
    }

    /**
     * Scrolling back toward the top loads nothing.
     */
    override fun onPrev() {
    }
}
