/*
 * View contract for a conversation list: it receives the labelled item list with a per-state badge
 * map, shared ConversationListViewModel events, and a signal to focus the latest unread item.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.ConversationListFragmentStateType
import com.zalvono.dschat.ui.viewmodel.ConversationListViewModel

interface IConversationListMvpView : IBaseFragmentMvpView {
    /**
     * The map tells, for each state type, whether its tab shows a badge; a type missing from the
     * map has no entry to read.
     */
    fun updateConversationItemList(
        itemListState: ItemListState,
        stateTypeHasTabBadgeMap: Map<ConversationListFragmentStateType, Boolean>
    )

    fun onSharedEventRetrieved(event: ConversationListViewModel.Event)

    fun onFocusLatestUnreadItem()

    /**
     * An open interface, not sealed, so a when over it needs an else branch; Exist is its only
     * implementation shown.
     */
    interface ItemListState {
        data class Exist(
            val conversationLabelList: List<IItemLabel.Conversation>
        ) : ItemListState
    }
}
