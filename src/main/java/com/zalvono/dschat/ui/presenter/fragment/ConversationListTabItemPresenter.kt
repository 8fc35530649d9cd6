/*
 * Turns the pane's shared item list into one tab's content. Each list the view model publishes is
 * filtered with contains for the given tab, split into shown and hidden items, and passed to the
 * view together with the latest unread conversation. Both collectors run in the view scope and are
 * tied to the view lifecycle through collectInLifecycle. While no view is attached, nothing
 * reaches the screen.
 */
package com.zalvono.dschat.ui.presenter.fragment

import androidx.lifecycle.asFlow
import com.zalvono.dschat.data.model.item.conversation.ConversationItem
import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.ConversationListFragmentStateType
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.fragment.IConversationListTabItemMvpView
import com.zalvono.dschat.ui.state.conversation.ConversationBadge
import com.zalvono.dschat.ui.state.conversation.ConversationInfo
import com.zalvono.dschat.ui.state.list.ChannelTabContext
import com.zalvono.dschat.ui.viewmodel.ConversationListViewModel
import com.zalvono.dschat.util.comparator.ConversationLatestUnreadItemComparator
import javax.inject.Inject
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Whether a conversation belongs to this tab, hidden ones included (they show in their own section);
 * the Hidden tab holds only the hidden ones.
 */
internal fun ConversationListFragmentStateType.contains(item: ConversationItem): Boolean = when (this) {
    // All accepts every item, hidden ones too; flowOnItemList then moves the hidden ones into
    // their own list.
    ConversationListFragmentStateType.All -> true
    ConversationListFragmentStateType.Hidden -> item.isHiddenItem()
    // Direct takes both OneOnOne and MySpace conversations.
    ConversationListFragmentStateType.Direct -> item.info is ConversationInfo.OneOnOne || item.info is ConversationInfo.MySpace
    ConversationListFragmentStateType.Group -> item.info is ConversationInfo.Group
    ConversationListFragmentStateType.Bot -> item.info is ConversationInfo.Bot
    is ConversationListFragmentStateType.Custom -> (item.channelTabContext as? ChannelTabContext.Custom)?.channelTabId == channelTabId
    else -> false
}

/**
 * One tab of the conversation pane: picks the tab's conversations out of the sorted list that the
 * pane shares, keeping the order, and finds the latest unread one.
 */
class ConversationListTabItemPresenter @Inject constructor(
    private val _lifecycle: FragmentLifecycle,
    private val _latestUnreadItemComparator: ConversationLatestUnreadItemComparator
) : BaseFragmentPresenter<IConversationListTabItemMvpView>() {

    /**
     * Entries that are not ConversationItem pass the tab filter untouched, so only conversations
     * are ever dropped by it.
     */
    fun flowOnItemList(stateType: ConversationListFragmentStateType, sharedViewModel: ConversationListViewModel) {
        _lifecycle.viewScope.launch {
            sharedViewModel.itemList.asFlow()
                .map { list -> list.filter { it !is ConversationItem || stateType.contains(it) } }
                .collectInLifecycle(_lifecycle.viewLifecycle) { list ->
                    val (hidden, visible) = list.partition { it.isHiddenItem() }
                    // On the Hidden tab the hidden items are the main list and the second list is
                    // empty. On every other tab the shown items are the main list and the hidden
                    // ones go second. Example: two shown and one hidden item on the All tab give
                    // lists of two and one.
                    val (itemList, hiddenItemList) =
                        if (stateType == ConversationListFragmentStateType.Hidden) hidden to emptyList<IItemLabel.Conversation>() else visible to hidden
                    // Only conversations of the main list with an Exist badge take part. The one
                    // the comparator ranks first wins, and the result is null when none has such a
                    // badge.
                    val latestUnread = itemList.filterIsInstance<ConversationItem>()
                        .filter { it.badge is ConversationBadge.Exist }
                        .minWithOrNull(_latestUnreadItemComparator)
                    // With no view attached the update is dropped, not queued.
                    mMvpView?.onItemListRetrieved(itemList, hiddenItemList, latestUnread)
                }
        }
    }

    /**
     * Each event goes to the view as it arrives, under the same view lifecycle as the item list.
     */
    fun flowOnSharedEvent(eventSharedFlow: SharedFlow<ConversationListViewModel.Event>) {
        _lifecycle.viewScope.launch {
            eventSharedFlow.collectInLifecycle(_lifecycle.viewLifecycle) { mMvpView?.onSharedEventRetrieved(it) }
        }
    }
}
