/*
 * Joins the collection-card and filter views, both typed to Bookmark cards, and adds a callback
 * for a single BookmarkInfo.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.ui.state.post.CollectionCardInfo
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo

interface IBookmarkMvpView : ICollectionCardInfoMvpView<CollectionCardInfo.Bookmark>,
    IFilterCollectionCardInfoMvpView<CollectionCardInfo.Bookmark> {

    fun onBookmarkInfoRetrieved(bookmarkInfo: BookmarkInfo)

    /**
     * Given an empty body here, so a bookmark view need not implement it, and the anchor flag goes
     * unused.
     */
    @Deprecated("No need to implement in bookmark")
    override fun onLoadMoreCompleted(isAnchorExists: Boolean) = Unit
}
