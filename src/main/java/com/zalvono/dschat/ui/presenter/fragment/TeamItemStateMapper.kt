/*
 * Pairs a list state with the presenter's has-unread map for the given state types. The result has
 * the pair shape that TeamItemListCollector consumes.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.adapter.recycler.fragment.type.TeamListFragmentStateType
import com.zalvono.dschat.ui.mvpview.fragment.ITeamListMvpView

class TeamItemStateMapper(private val presenter: TeamListPresenter) {
    suspend operator fun invoke(state: ITeamListMvpView.ItemListState, list: List<TeamListFragmentStateType>) = state to presenter.getStateTypeHasUnreadMap(state, list)
}
