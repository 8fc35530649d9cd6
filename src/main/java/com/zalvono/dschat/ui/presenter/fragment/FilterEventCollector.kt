/*
 * Maps adapter filter events to view calls, so the list is shown or hidden to match the filter
 * result.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.adapter.recycler.MembersAdapter

import kotlinx.coroutines.flow.FlowCollector

class FilterEventCollector(private val presenter: MemberPresenter) :
    FlowCollector<MembersAdapter.FilterEvent> {

    override suspend fun emit(value: MembersAdapter.FilterEvent) {
        // Exist shows the item list and Empty hides it; when mMvpView is null either event is
        // ignored.
        when (value) {
            MembersAdapter.FilterEvent.Exist -> presenter.mMvpView?.onShowItemList()
            MembersAdapter.FilterEvent.Empty -> presenter.mMvpView?.onHideItemList()
        }
    }

}
