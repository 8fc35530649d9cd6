package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.data.model.item.conversation.ConversationItem
import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.ui.viewmodel.ConversationListViewModel

/**
 * Visible items, hidden items and the newest unread item arrive together in one call.
 */
interface IConversationListTabItemMvpView : IBaseFragmentMvpView {

    /**
     * @param itemList item list
     * @param hiddenItemList hidden item list
     * @param latestUnreadItem latest unread item, may be null if there is no unread item
     */
    fun onItemListRetrieved(
        itemList: List<IItemLabel.Conversation>,
        hiddenItemList: List<IItemLabel.Conversation>,
        latestUnreadItem: ConversationItem?
    )

    /**
     * Shares its event type with ConversationListViewModel.
     */
    fun onSharedEventRetrieved(event: ConversationListViewModel.Event)
}
