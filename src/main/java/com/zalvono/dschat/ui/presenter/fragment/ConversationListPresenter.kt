package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.model.item.conversation.ConversationItem
import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.throttleLatest
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.ConversationListFragmentStateType
import com.zalvono.dschat.ui.callback.IFlowableMainBottomNavigation
import com.zalvono.dschat.ui.callback.IFlowableMainList
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.fragment.IConversationListMvpView
import com.zalvono.dschat.ui.presenter.oneshotAwait
import com.zalvono.dschat.ui.mvpview.fragment.IConversationListMvpView.ItemListState
import com.zalvono.dschat.ui.state.conversation.ConversationBadge
import com.zalvono.dschat.ui.state.list.BottomSheetAction
import com.zalvono.dschat.ui.state.list.ConversationGroupList
import com.zalvono.dschat.ui.state.list.ListSortType
import com.zalvono.dschat.ui.viewmodel.ConversationListFragmentStateTypeViewModel
import com.zalvono.dschat.ui.viewmodel.ConversationListViewModel
import com.zalvono.dschat.ui.viewmodel.MainToolbarViewModel
import com.zalvono.dschat.util.comparator.AlphanumericComparator
import com.zalvono.dschat.util.comparator.ConversationListItemComparator
import com.zalvono.dschat.util.comparator.GraphemePartComparator
import com.zalvono.dschat.util.comparator.part.ConversationListItemGraphemePartHelper
import com.zalvono.dschat.util.comparator.part.ConversationListItemStarPartHelper
import com.zalvono.dschat.util.comparator.part.ConversationListItemTimePartHelper
import com.zalvono.dschat.util.comparator.part.ConversationListItemUnreadPartHelper
import com.zalvono.dschat.util.comparator.part.FlagPartHelper
import com.zalvono.dschat.util.comparator.part.node.ConversationPartNode
import com.zalvono.dschat.util.comparator.part.node.PartNode
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * Sorts the main conversation list for the conversation pane. The list is first split into parts
 * (starred, then initial letter or update time; with unread first, unread and starred parts come
 * before the rest) and drawn roughly, then every part is sorted and the list drawn again.
 */
class ConversationListPresenter @Inject constructor(
    internal val _lifecycle: FragmentLifecycle,
    private val _accountManager: AccountManager,
    private val _graphemePartComparator: GraphemePartComparator,
    private val _graphemePartHelper: ConversationListItemGraphemePartHelper,
    private val _timePartHelper: ConversationListItemTimePartHelper,
    private val _unreadPartHelper: ConversationListItemUnreadPartHelper,
    private val _starPartHelper: ConversationListItemStarPartHelper,
    private val _alphanumericComparator: AlphanumericComparator
) : BaseFragmentPresenter<IConversationListMvpView>() {

    companion object {
        /** Repeated taps on the bottom tab are handled at most this often. */
        val BOTTOM_NAV_DELAY = 500.milliseconds
    }

    data class SortRequest(val listSortType: ListSortType.Conversation, val isUnreadFirst: Boolean)

    /** A list split into parts; [sortRemainParts] sorts the items inside every part. */
    sealed class SortPartPayload(
        val conversationGroupList: ConversationGroupList,
        val conversationNode: ConversationPartNode,
        val hiddenNode: ConversationPartNode
    ) {
        fun sortRemainParts(comparator: ConversationListItemComparator) {
            conversationNode.sortWith(comparator)
            hiddenNode.sortWith(comparator)
        }
    }

    class GraphemePartPayload(list: ConversationGroupList, conversationNode: ConversationPartNode, hiddenNode: ConversationPartNode) :
        SortPartPayload(list, conversationNode, hiddenNode)

    class TimePartPayload(list: ConversationGroupList, conversationNode: ConversationPartNode, hiddenNode: ConversationPartNode) :
        SortPartPayload(list, conversationNode, hiddenNode)

    class UnreadPartPayload(list: ConversationGroupList, conversationNode: ConversationPartNode, hiddenNode: ConversationPartNode) :
        SortPartPayload(list, conversationNode, hiddenNode)

    internal val _sortRequestChannel = Channel<SortRequest>(Channel.CONFLATED)
    internal val _itemList = mutableListOf<IItemLabel.Conversation>()
    private val _itemListStateFlow = MutableStateFlow<ItemListState?>(null)

    fun flowOnMainConversationList(mainList: IFlowableMainList?) {
        mainList ?: return
        _lifecycle.scope.launch { FlowOnMainConversationList(mainList, this@ConversationListPresenter)(this) }
    }

    fun flowOnMainToolbar(mainToolbarViewModel: MainToolbarViewModel, stateTypeViewModel: ConversationListFragmentStateTypeViewModel) {
        _lifecycle.scope.launch { FlowOnSortRequest(mainToolbarViewModel, this@ConversationListPresenter)(this) }
        _lifecycle.scope.launch { FlowOnMainToolbarShowHiddenTab(mainToolbarViewModel, stateTypeViewModel)(this) }
        // "Mark all as read": views every listed conversation that has unread posts.
        _lifecycle.scope.launch {
            mainToolbarViewModel.markAllAsReadActionFlow.collectInLifecycle(_lifecycle.lifecycle) {
                val ids = _itemList.filterIsInstance<ConversationItem>().filter { it.badge.count > 0 }.map { it.info.channelId }
                withContext(Dispatchers.IO) { ids.forEach { runCatching { _accountManager.channelEntry.sendViewChannel(it, false).oneshotAwait() } } }
            }
        }
    }

    fun flowOnMainBottomNavigation(mainBottomNavigation: IFlowableMainBottomNavigation?) {
        mainBottomNavigation ?: return
        _lifecycle.scope.launch {
            mainBottomNavigation.conversationBottomSheetActionFlow
                .throttleLatest(BOTTOM_NAV_DELAY)
                .conflate()
                .collectInLifecycle(_lifecycle.lifecycle) { action ->
                    when (action) {
                        is BottomSheetAction.FocusUnread -> mMvpView?.onFocusLatestUnreadItem()
                    }
                }
        }
    }

    fun flowOnSharedEvent(eventSharedFlow: SharedFlow<ConversationListViewModel.Event>) {
        _lifecycle.scope.launch {
            eventSharedFlow.collectInLifecycle(_lifecycle.lifecycle) { mMvpView?.onSharedEventRetrieved(it) }
        }
    }

    /** The tabs: the user's visible tab order ("chat" tab setting) resolved against the channel tabs. */
    fun flowOnStateTypeList(stateTypeViewModel: ConversationListFragmentStateTypeViewModel) {
        _lifecycle.scope.launch {
            val tabRepository = _accountManager._channelTabRepository
            tabRepository.getChannelTabMapStateFlow()
                .combine(ConversationUserTabListFlow(tabRepository.getUserTabMapStateFlow())) { tabMap, order ->
                    StateTypeListCombiner()(tabMap, order)
                }
                .collectInLifecycle(_lifecycle.lifecycle) { stateTypeViewModel.updateStateTypeList(it) }
        }
    }

    fun flowOnConversationItemList(stateTypeViewModel: ConversationListFragmentStateTypeViewModel) {
        _lifecycle.scope.launch {
            _itemListStateFlow.filterNotNull()
                .combine(stateTypeViewModel.stateTypeListStateFlow) { state, typeList -> ConversationItemListCombiner(this@ConversationListPresenter)(state, typeList) }
                .collectInLifecycle(_lifecycle.lifecycle, collector = ConversationItemListCollector(this@ConversationListPresenter))
        }
    }

    /** Whether each tab holds a conversation with unread messages that are not muted. */
    fun combineWithStateTypeList(
        state: ItemListState,
        stateTypeList: List<ConversationListFragmentStateType>
    ): Pair<ItemListState, Map<ConversationListFragmentStateType, Boolean>> {
        val itemList = (state as? ItemListState.Exist)?.conversationLabelList.orEmpty().filterIsInstance<ConversationItem>()
        return state to stateTypeList.associateWith { type ->
            itemList.any { type.contains(it) && it.badge is ConversationBadge.Exist }
        }
    }

    fun updateEmptyState() {
        _itemList.clear()
        _itemListStateFlow.value = ItemListState.Exist(emptyList())
    }

    suspend fun updateState(list: ConversationGroupList, request: SortRequest) = coroutineScope {
        val comparator = ConversationListItemComparator(request.listSortType, request.isUnreadFirst, _alphanumericComparator)
        val payload = when (request.listSortType) {
            ListSortType.Alphanumeric -> RoughSortedIntoGraphemePartPayload(request.isUnreadFirst, this@ConversationListPresenter, list, comparator)(this)
            ListSortType.UpdatedTime -> RoughSortedIntoTimePartPayload(request.isUnreadFirst, this@ConversationListPresenter, list, comparator)(this)
        }
        dispatch(payload.conversationGroupList)
        dispatch(SortPartPayloadFinalList(payload, comparator)(this))
    }

    private fun dispatch(list: ConversationGroupList) {
        _itemList.clear()
        _itemList.addAll(list.allList)
        _itemListStateFlow.value = ItemListState.Exist(list.allList)
    }

    // ===== parted nodes =====
    private fun leaf(list: List<IItemLabel.Conversation>) = ConversationPartNode.Leaf(list.toMutableList())

    private fun <Part> branch(map: Map<Part, PartNode<IItemLabel.Conversation, ConversationListItemComparator>>) = ConversationPartNode.Branch(map)

    /** Flagged items first (true before false), each part made into a node by [child]. */
    private fun flagNode(
        helper: FlagPartHelper<IItemLabel.Conversation>,
        list: List<IItemLabel.Conversation>,
        child: (List<IItemLabel.Conversation>) -> ConversationPartNode
    ): ConversationPartNode {
        val parted = helper.partitionToPart(list)
        return branch(listOf(true, false).mapNotNull { flag -> parted[flag]?.let { flag to child(it) } }.toMap())
    }

    /** Parts by initial letter (names without a letter first); items unsorted inside a part. */
    fun getGraphemePartedNode(list: List<IItemLabel.Conversation>): ConversationPartNode =
        branch(_graphemePartHelper.partitionToPart(list).toSortedMap(_graphemePartComparator).mapValues { leaf(it.value) })

    /** Parts by update time, newest part first; items sorted inside every part. */
    fun getTimeGraphemePartedNode(list: List<IItemLabel.Conversation>, comparator: ConversationListItemComparator): ConversationPartNode =
        branch(_timePartHelper.partitionToPartAndSort(list, comparator).mapValues { leaf(it.value) })

    fun getUnreadStarGraphemePartedNode(list: List<IItemLabel.Conversation>, comparator: ConversationListItemComparator): ConversationPartNode =
        flagNode(_unreadPartHelper, list) { unreadPart ->
            flagNode(_starPartHelper, unreadPart) { leaf(it.sortedWith(comparator)) }
        }

    fun getUnreadStarTimePartedNode(list: List<IItemLabel.Conversation>, comparator: ConversationListItemComparator): ConversationPartNode =
        flagNode(_unreadPartHelper, list) { unreadPart ->
            flagNode(_starPartHelper, unreadPart) { getTimeGraphemePartedNode(it, comparator) }
        }
}
