/*
 * Asks the presenter for the next unfiltered page of reminders or scheduled posts when the list
 * scrolls to its end. The active adapter's last item is passed as the paging anchor. The tab type
 * and adapters are read from inlineFragment, and the presenter from fragment.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import com.zalvono.dschat.ui.state.post.CollectionCardInfo
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.CollectionListFragmentStateType
import com.zalvono.dschat.util.scroll.EndlessRecyclerViewScrollListener

class LoadMoreScrollListener(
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
            // A null adapter or a missing last item leaves lastItem null, so nothing is loaded. A
            // last item that is not a ListItem makes the cast throw.
            CollectionListFragmentStateType.Reminder ->
                inlineFragment._reminderAdapter?.lastItem?.let { it as CollectionCardInfo.ListItem }
            CollectionListFragmentStateType.ScheduleMessage ->
                inlineFragment._schedulePostAdapter?.lastItem?.let { it as CollectionCardInfo.ListItem }
        }

        lastItem?.let {
            // Any other kind of ListItem starts no load.
            when (it) {
                is CollectionCardInfo.Reminder -> {
                    fragment._presenter.loadMoreReminderList(it)
                }
                is CollectionCardInfo.SchedulePost -> {
                    fragment._presenter.loadMoreSchedulePostList(it)
                }
            }
        }
    }

    /**
     * No loading happens when scrolling upward.
     */
    override fun onPrev() {
    }
}
