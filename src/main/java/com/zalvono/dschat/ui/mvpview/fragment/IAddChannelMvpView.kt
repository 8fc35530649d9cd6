/*
 * Declares the callbacks a fragment view receives while adding a channel: the list of
 * AddChannelItem entries, member and group counts per item, showing or hiding that list, and
 * errors through IMvpViewError.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.data.model.item.add.AddChannelItem
import com.zalvono.dschat.ui.mvpview.common.IMvpViewError

interface IAddChannelMvpView : IBaseFragmentMvpView, IMvpViewError {

    /**
     * The item comes with its counts, so the view can tell which row they belong to.
     */
    fun onChannelMemberCountRetrieved(
        memberCount: Int,
        groupCount: Int,
        item: AddChannelItem
    )

    fun onItemListRetrieved(itemList: List<AddChannelItem>)

    fun onShowItemList()

    fun onHideItemList()
}
