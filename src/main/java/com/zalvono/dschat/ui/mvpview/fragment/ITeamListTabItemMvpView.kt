package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.data.model.item.team.TeamChannelItem
import com.zalvono.dschat.ui.viewmodel.TeamListViewModel

interface ITeamListTabItemMvpView : IBaseFragmentMvpView {

    /**
     * @param itemList item list
     * @param hiddenItemList hidden item list
     * @param latestUnreadItem latest unread item, may be null if there is no unread item
     */
    fun onItemListRetrieved(
        itemList: List<IItemLabel.Team>,
        hiddenItemList: List<IItemLabel.Team>,
        latestUnreadItem: TeamChannelItem?
    )

    /**
     * Named onEventRetrieved here, unlike onSharedEventRetrieved in ITeamListMvpView, though both
     * take TeamListViewModel.Event.
     */
    fun onEventRetrieved(event: TeamListViewModel.Event)
}
