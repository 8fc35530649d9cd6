/*
 * View contract for a team list: it receives labelled team items with a per-state unread map, team
 * permissions keyed by Long ids, shared TeamListViewModel events, a Boolean about leaving a team,
 * and a signal to focus the latest unread item. Errors come through the inherited IMvpViewError
 * contract.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.data.local.room.entity.model.TeamPermission
import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.data.model.item.team.TeamChannelItem
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.TeamListFragmentStateType
import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import com.zalvono.dschat.ui.viewmodel.TeamListViewModel

interface ITeamListMvpView : IBaseFragmentMvpView, IMvpViewError {
    /**
     * The map tells, for each state type, whether it holds unread items; the item list and this
     * map always arrive together in one call.
     */
    fun updateTeamItemList(
        itemListState: ItemListState,
        stateTypeHasUnreadMap: Map<TeamListFragmentStateType, Boolean>
    )

    fun onTeamPermissionMapRetrieved(teamPermissionMap: Map<Long, TeamPermission>)

    fun onSharedEventRetrieved(sharedEvent: TeamListViewModel.Event)

    /**
     * Receives whether leaving a team would leave a private channel with no one else, as a single
     * Boolean.
     */
    fun onLeaveTeamWithPrivateChannelAloneRetrieved(hasPrivateChannelAlone: Boolean)

    fun onFocusLatestUnreadItem()

    /**
     * An open interface like its conversation counterpart, so a when over it needs an else; Exist
     * holds the team labels and a separate list of custom team items.
     */
    interface ItemListState {
        data class Exist(
            val teamLabelList: List<IItemLabel.Team>,
            val customTeamLabelList: List<TeamChannelItem>
        ) : ItemListState
    }
}
