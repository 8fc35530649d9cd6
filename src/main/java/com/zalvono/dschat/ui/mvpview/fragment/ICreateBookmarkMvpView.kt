/*
 * View contract for bookmark creation: it gets a list of BookmarkIndicator entries and, once a
 * check passes, the chosen name and color name as strings.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkIndicator

interface ICreateBookmarkMvpView : IBaseFragmentMvpView, IMvpViewError {
    fun onBookmarkIndicatorListRetrieved(indicatorList: List<BookmarkIndicator>)
    fun onBookmarkCheckPassed(bookmarkName: String, bookmarkColorName: String)
}
