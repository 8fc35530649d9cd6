/*
 * Receives pairs of a list state and per-state-type unread flags, and hands both to the
 * presenter's view.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.adapter.recycler.fragment.type.TeamListFragmentStateType
import com.zalvono.dschat.ui.mvpview.fragment.ITeamListMvpView
import kotlinx.coroutines.flow.FlowCollector

class TeamItemListCollector(private val presenter: TeamListPresenter) : FlowCollector<Pair<ITeamListMvpView.ItemListState, Map<TeamListFragmentStateType, Boolean>>> {
    override suspend fun emit(value: Pair<ITeamListMvpView.ItemListState, Map<TeamListFragmentStateType, Boolean>>) {
        val (state, map) = value
        // If mMvpView is null, the ?. call skips this emission, so it is lost rather than shown
        // later.
        presenter.mMvpView?.updateTeamItemList(state, map)
    }

}
