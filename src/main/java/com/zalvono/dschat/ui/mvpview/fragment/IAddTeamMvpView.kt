/*
 * Declares the callbacks a fragment view receives while adding a team. They match the add-channel
 * view: the item list, member and group counts passed with their AddTeamItem, and showing or
 * hiding the list. It adds one more callback, a team's general channel, looked up by its Long team
 * id.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.model.item.add.AddTeamItem
import com.zalvono.dschat.ui.mvpview.common.IMvpViewError

interface IAddTeamMvpView : IBaseFragmentMvpView, IMvpViewError {

    /**
     * The item comes with its counts, so the view can match them to the right team row.
     */
    fun onTeamMemberCountRetrieved(
        memberCount: Int,
        groupCount: Int,
        item: AddTeamItem
    )

    // retrieve general channel entity of a team (null: none found)
    fun onTeamGeneralChannelRetrieved(teamId: Long, channel: ChatChannelEntity?)

    fun onItemListRetrieved(itemList: List<AddTeamItem>)

    fun onShowItemList()

    fun onHideItemList()
}
