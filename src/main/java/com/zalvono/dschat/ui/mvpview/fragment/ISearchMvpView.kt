/*
 * View contract for search: it receives stored ChatSearchEntity rows, a list of result cards, and
 * a signal that loading more results finished, which unlike ILoadMoreMvpView carries no anchor
 * flag.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.data.local.room.entity.ChatSearchEntity
import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import com.zalvono.dschat.ui.state.post.search.SearchResultCardInfo

interface ISearchMvpView : IBaseFragmentMvpView, IMvpViewError {
    fun onSearchListRetrieved(searchList: List<ChatSearchEntity>)

    fun onSearchResultListRetrieved(searchResultList: List<SearchResultCardInfo>)

    fun onSearchResultLoadMoreCompleted()
}
