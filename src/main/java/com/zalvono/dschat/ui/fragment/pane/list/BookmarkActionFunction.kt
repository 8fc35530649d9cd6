/*
 * Forwards every bookmark adapter action to the list fragment's onBookmarkInfoAdapterAction, so
 * the fragment handles all of the adapter's events.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import com.zalvono.dschat.ui.adapter.recycler.BookmarkItemAdapter

internal class BookmarkActionFunction(
        private val fragment: CollectionListTabItemFragment
) : (BookmarkItemAdapter.Action) -> Unit {

    override fun invoke(action: BookmarkItemAdapter.Action) {
        fragment.onBookmarkInfoAdapterAction(action)

    }
}
