/*
 * Trims each emitted search list and hands it to the presenter's view.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatSearchEntity

import kotlin.math.min

import kotlinx.coroutines.flow.FlowCollector

class SearchListCollector(private val presenter: SearchPresenter) : FlowCollector<List<ChatSearchEntity>> {

    override suspend fun emit(value: List<ChatSearchEntity>) {
        // Only the first 20 entries are shown
        val searchList = value.subList(0, min(value.size, 20))
        // subList returns a view, so 35 entries give indices 0 to 19 and 8 entries pass whole;
        // when no view is attached, the list is dropped.
        presenter.mMvpView?.onSearchListRetrieved(searchList)
    }
}
