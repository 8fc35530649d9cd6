/*
 * Forwards each list of search result cards to the presenter's view unchanged.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.state.post.search.SearchResultCardInfo

import kotlinx.coroutines.flow.FlowCollector

class SearchResultListCollector(private val presenter: SearchPresenter) : FlowCollector<List<SearchResultCardInfo>> {

    override suspend fun emit(value: List<SearchResultCardInfo>) {
        // When no view is attached, the list is dropped.
        presenter.mMvpView?.onSearchResultListRetrieved(value)
    }
}
