/*
 * Shows the user's conversations as a set of tabs: a ViewPager whose adapter holds one
 * ConversationListFragmentStateType per page, with a TabLayout kept in step by a
 * TabLayoutMediator. The tab list and tab events come from
 * ConversationListFragmentStateTypeViewModel LiveData. The presenter starts its flows in
 * onViewCreated and calls back into updateConversationItemList, which pushes items to the
 * child-shared ConversationListViewModel and toggles tab badges. Per-conversation actions arrive
 * from child tab fragments, open a bottom sheet or confirmation dialog, and go out through
 * ChatApiPresenter. The channel id and bot name awaiting confirmation are kept in fields that
 * survive recreation through the saved-state Bundle.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.databinding.FragmentListConversationBinding
import com.zalvono.dschat.databinding.MergeListContentBinding
import com.zalvono.dschat.ext.formatWithPlaceholders
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.putNotNullCharSequence
import com.zalvono.dschat.ext.putNotNullInt
import com.zalvono.dschat.ext.setBadgeVisible
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.recycler.ListPaneConversationAdapter
import com.zalvono.dschat.ui.adapter.recycler.fragment.ConversationListFragmentStateAdapter
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.ConversationListFragmentStateType
import com.zalvono.dschat.ui.callback.IEmptyListItemListener
import com.zalvono.dschat.ui.callback.IFlowableMainBottomNavigation
import com.zalvono.dschat.ui.callback.IFlowableMainList
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.dialog.ApplyChannelTabDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.ConversationActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.mvpview.fragment.IConversationListMvpView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.fragment.ConversationListPresenter
import com.zalvono.dschat.ui.state.conversation.ConversationInfo
import com.zalvono.dschat.ui.state.list.ChannelTabContext
import com.zalvono.dschat.ui.state.list.ListFragmentStateTypeEvent
import com.zalvono.dschat.ui.viewmodel.ConversationListFragmentStateTypeViewModel
import com.zalvono.dschat.ui.viewmodel.ConversationListViewModel
import com.zalvono.dschat.ui.viewmodel.MainToolbarViewModel
import com.zalvono.dschat.util.SnackbarUtil
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.listener.OnTabSelectedAdapter
import com.zalvono.dschat.util.udc.UdcValue
import javax.inject.Inject

/**
 * Hosts the tab pager and acts as the callback target for the child tab fragments, the action
 * bottom sheet, the apply-tab dialog, the alert dialog and the chat API presenter, so results from
 * all of them end in this class's snackbars or API calls.
 */
class ConversationListFragment : BaseListFragment(),
                                 IConversationListMvpView,
                                 IChatApiView,
                                 AlertDialogFragment.ClickCallbacks,
                                 ConversationActionBottomSheetDialogFragment.Callback,
                                 ConversationListTabItemFragment.Callback,
                                 ApplyChannelTabDialogFragment.Callback {

    /**
     * Receives the channel id when the user enters a conversation from any tab; it is resolved
     * through liveCallback and may be absent, in which case the tap is dropped.
     */
    interface Callback : LiveCallback {

        fun onConversationListSelectedChannel(channelId: Int)

    }

    @Inject lateinit var _userEntry: UserEntry

    // MVP presenter
    @set:Inject var _apiPresenter: ChatApiPresenter by presenterBinding()
    /**
     * Both presenters are injected through setters delegating to presenterBinding, so the view
     * must not call them before injection has set them.
     */
    @set:Inject var _presenter: ConversationListPresenter by presenterBinding()

    private val _mainToolbarViewModel: MainToolbarViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so the child tab fragments can share it as the channel for item
     * lists and FocusUnread events.
     */
    private val _sharedViewModel: ConversationListViewModel by viewModels()
    private val _stateTypeViewModel: ConversationListFragmentStateTypeViewModel by viewModels { ConversationListFragmentStateTypeViewModel.Factory() }
    /**
     * The block passed to viewBinding detaches the tab mediator and clears the pager adapter, so
     * no mediator or adapter is left pointing at views of an old layout.
     */
    private var _binding: MergeListContentBinding by viewBinding {
        _tabMediator?.detach()
        _tabMediator = null
        viewPager.adapter = null
    }

    /**
     * Looked up lazily; null means no receiver is registered and channel selections are ignored.
     */
    private val _callback: Callback? by liveCallback()

    private var _emptyViewListListener: IEmptyListItemListener? = null
    /**
     * Channel waiting for the user to confirm leave or unsubscribe; it is read when the positive
     * button is pressed, which may be after the fragment was recreated.
     */
    private var _leaveOrUnsubscribeChannelId: Int? = null
    /**
     * Bot name shown in the success snackbar after unsubscribing; cleared once that snackbar has
     * been shown.
     */
    private var _unsubscribeBotName: CharSequence? = null
    private var _tabMediator: TabLayoutMediator? = null

    /**
     * Null when the pager has no adapter or holds an adapter of another type, so every caller uses
     * safe calls.
     */
    private val _adapter: ConversationListFragmentStateAdapter?
        get() = _binding.viewPager.adapter as? ConversationListFragmentStateAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is optional as a listener; if it does not implement IEmptyListItemListener
        // the ShowHiddenTab notice simply goes nowhere.
        _emptyViewListListener = activity as? IEmptyListItemListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the pending confirmation target so a confirm click after recreation still knows
        // which channel to act on.
        _leaveOrUnsubscribeChannelId = savedInstanceState?.getInt(ARG_LEAVE_OR_UNSUBSCRIBE_CHANNEL_ID)
        _unsubscribeBotName = savedInstanceState?.getCharSequence(ARG_UNSUBSCRIBE_BOT_NAME)
    }

    /**
     * Inflates the full layout but keeps only the merged list-content binding; the tab listener
     * and pager adapter are set up before the binding is stored so _adapter resolves from the
     * start.
     */
    override fun onCreateListView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentListConversationBinding.inflate(inflater, container, false)
        val listContentBinding = MergeListContentBinding.bind(binding.root).apply {
            setLayoutTab(this)
            setViewPager(this)
        }

        _binding = listContentBinding
        return binding.root
    }

    /**
     * Records a page view for the Direct, Group, Bot and Hidden tabs when selected; All and Custom
     * tabs record nothing.
     */
    private fun setLayoutTab(binding: MergeListContentBinding) {
        binding.layoutTab.addOnTabSelectedListener(object : OnTabSelectedAdapter() {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The position is mapped through the adapter, so a tab with no matching entry is
                // ignored.
                _adapter?.get(tab.position)?.let { item ->
                    when (item) {
                        ConversationListFragmentStateType.All -> {
                            // Do nothing.
                        }
                        ConversationListFragmentStateType.Direct -> {
                            UdcHelper.recordPageViewTab(lifecycleScope, UdcValue.PageView.Tab.ConversationDirect)
                        }
                        ConversationListFragmentStateType.Group -> {
                            UdcHelper.recordPageViewTab(lifecycleScope, UdcValue.PageView.Tab.ConversationGroup)
                        }
                        ConversationListFragmentStateType.Bot -> {
                            UdcHelper.recordPageViewTab(lifecycleScope, UdcValue.PageView.Tab.ConversationBot)
                        }
                        is ConversationListFragmentStateType.Custom -> {
                            // Do nothing.
                        }
                        ConversationListFragmentStateType.Hidden -> {
                            UdcHelper.recordPageViewTab(lifecycleScope, UdcValue.PageView.Tab.ConversationHidden)
                        }
                    }
                }
            }
        })
    }

    private fun setViewPager(binding: MergeListContentBinding) {
        binding.viewPager.apply {
            // Pages are child fragments tied to the view lifecycle, so they are created and
            // destroyed with this view rather than with the fragment.
            adapter = ConversationListFragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        }
    }

    /**
     * The mediator is attached before the observers start, so tabs exist for the pages as soon as
     * the first type list reaches the adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tab
        attachTabMediator(_binding)

        // LiveData
        _stateTypeViewModel.stateTypeListLiveData.observe(viewLifecycleOwner, ::onStateTypeListRetrieved)
        _stateTypeViewModel.stateTypeEventLiveData.observe(viewLifecycleOwner, ::onStateTypeEventRetrieved)

        // Flow
        _presenter.flowOnSharedEvent(_sharedViewModel.eventSharedFlow)
        // The presenter receives the same state-type view model used by the observers, so toolbar,
        // tab list and item-list flows all read one source of tab types.
        _presenter.flowOnMainToolbar(_mainToolbarViewModel, _stateTypeViewModel)
        _presenter.flowOnStateTypeList(_stateTypeViewModel)
        // Activity roles are passed with safe casts; an activity that lacks one of them hands null
        // to the presenter for that flow.
        _presenter.flowOnMainConversationList(activity as? IFlowableMainList)
        _presenter.flowOnMainBottomNavigation(activity as? IFlowableMainBottomNavigation)
        _presenter.flowOnConversationItemList(_stateTypeViewModel)
    }

    /**
     * Any previous mediator is detached before a new one is made, so at most one mediator drives
     * this TabLayout and ViewPager pair.
     */
    private fun attachTabMediator(binding: MergeListContentBinding) {
        _tabMediator?.detach()
        _tabMediator = TabLayoutMediator(
            binding.layoutTab, binding.viewPager
        ) { tab, position ->
            _adapter?.get(position)?.let { item ->
                setTitle(tab, item)
            }
        }.apply {
            attach()
        }
    }

    /**
     * Built-in types use fixed string resources, while a Custom type shows its own name.
     */
    private fun setTitle(tab: TabLayout.Tab, item: ConversationListFragmentStateType) {
        when (item) {
            ConversationListFragmentStateType.All -> tab.setText(R.string.tab_all)
            ConversationListFragmentStateType.Direct -> tab.setText(R.string.tab_direct)
            ConversationListFragmentStateType.Group -> tab.setText(R.string.tab_group)
            ConversationListFragmentStateType.Bot -> tab.setText(R.string.tab_bot)
            is ConversationListFragmentStateType.Custom -> {
                tab.setText(item.name)
            }
            ConversationListFragmentStateType.Hidden -> tab.setText(R.string.tab_hidden)
        }
    }

    /**
     * Stores the pending channel id and bot name so a dialog confirmed after recreation can still
     * complete.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putNotNullInt(ARG_LEAVE_OR_UNSUBSCRIBE_CHANNEL_ID, _leaveOrUnsubscribeChannelId)
        outState.putNotNullCharSequence(ARG_UNSUBSCRIBE_BOT_NAME, _unsubscribeBotName)
    }

    // IConversationListMvpView
    override fun updateConversationItemList(
        itemListState: IConversationListMvpView.ItemListState,
        stateTypeHasTabBadgeMap: Map<ConversationListFragmentStateType, Boolean>
    ) {
        // Only the Exist state updates the UI; other states leave the current list and badges
        // unchanged.
        when (itemListState) {
            is IConversationListMvpView.ItemListState.Exist -> {
                // Items go to the shared view model, from which the tab pages read them.
                _sharedViewModel.setItemList(itemListState.conversationLabelList)

                val tabMap = getStateTypeTabMap()
                // Each badge entry is matched to a visible tab by type; types with no tab are
                // skipped, and without a context no badge is changed.
                stateTypeHasTabBadgeMap.forEach { (type, hasBadge) ->
                    val context = context ?: return@forEach
                    tabMap[type]?.setBadgeVisible(context, hasBadge)
                }
            }
        }
    }

    /**
     * Pairs each pager position with its tab by index, keyed by type; for example types [All,
     * Direct, Hidden] give All to tab 0, Direct to tab 1, Hidden to tab 2. If a type appeared
     * twice, the later position would replace the earlier one in the map.
     */
    private fun getStateTypeTabMap(): Map<ConversationListFragmentStateType, TabLayout.Tab> {
        return buildMap {
            // With no adapter the count is zero and the map is empty.
            val count = _adapter?.itemCount.orZero()
            repeat(count) { i ->
                _binding.layoutTab.getTabAt(i)?.let { tab ->
                    _adapter?.get(i)?.let { type ->
                        put(type, tab)
                    }
                }
            }
        }
    }

    /**
     * The current type is read before addAll changes the adapter, so it still names the page the
     * user was on.
     */
    fun onStateTypeListRetrieved(stateTypeList: List<ConversationListFragmentStateType>) {
        val lastStateType = _adapter?.get(_binding.viewPager.currentItem)
        _adapter?.addAll(stateTypeList)

        // Go back to the first tab when the `Hidden` tab being shown is no longer in the list.
        if (lastStateType is ConversationListFragmentStateType.Hidden && !stateTypeList.contains(lastStateType)) {
            // Example: on Hidden at position 3, a new list [All, Direct, Group] lacks Hidden, so
            // the pager moves to position 0 without animation.
            _binding.viewPager.setCurrentItem(0, false)
        }
    }

    /**
     * Selecting the Hidden tab through the map means nothing happens when Hidden is not currently
     * in the tab list.
     */
    fun onStateTypeEventRetrieved(stateTypeEvent: ListFragmentStateTypeEvent) {
        val stateTypeTabMap = getStateTypeTabMap()
        when (stateTypeEvent) {
            ListFragmentStateTypeEvent.ViewHiddenTab -> {
                stateTypeTabMap[ConversationListFragmentStateType.Hidden]?.select()
            }
        }
    }

    override fun onSharedEventRetrieved(event: ConversationListViewModel.Event) {
        when (event) {
            is ConversationListViewModel.Event.FocusUnread -> {
                // Do nothing.
            }
            // The activity is told first, then a ViewHiddenTab event goes through the state-type
            // view model, whose observer selects the Hidden tab.
            ConversationListViewModel.Event.ShowHiddenTab -> {
                _emptyViewListListener?.onViewHiddenTabClicked()
                _stateTypeViewModel.emitEvent(ListFragmentStateTypeEvent.ViewHiddenTab)
            }
        }
    }

    /**
     * Reads the type of the page now shown and broadcasts FocusUnread for it through the shared
     * view model; this fragment itself ignores that event in onSharedEventRetrieved.
     */
    override fun onFocusLatestUnreadItem() {
        val currentItem = _binding.viewPager.currentItem

        _adapter?.get(currentItem)?.let { prevType ->
            _sharedViewModel.emitEvent(ConversationListViewModel.Event.FocusUnread(prevType))
        }
    }

    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        // Only the positive button acts; negative or other buttons leave the pending channel id as
        // it is.
        when (buttonType) {
            AlertDialogFragment.TYPE_POSITIVE -> {
                when (requestCode) {
                    AlertRequestCode.CONVERSATION_LIST_LEAVE -> {
                        // The id stored when the dialog opened is used, so nothing is sent if it
                        // was never set.
                        _leaveOrUnsubscribeChannelId?.let { channelId -> _apiPresenter.leaveConversation(channelId) }
                    }

                    AlertRequestCode.CONVERSATION_LIST_BOT_UNSUBSCRIBE -> {
                        _leaveOrUnsubscribeChannelId?.let { channelId -> _apiPresenter.unsubscribeChatbotChannel(channelId) }
                    }

                    else -> {
                        // Do nothing
                    }
                }
            }
        }
    }

    // ConversationActionBottomSheetDialogFragment.Callback
    override fun onConversationBottomSheetAction(action: ConversationActionBottomSheetDialogFragment.Action) {
        // Each action targets action.info.channelId; star, mute, hide and similar actions are sent
        // at once, while leave and unsubscribe wait for a confirmation dialog.
        when (action) {
            is ConversationActionBottomSheetDialogFragment.Action.Unstar -> {
                _apiPresenter.unstarChannel(action.info.channelId)
            }
            is ConversationActionBottomSheetDialogFragment.Action.Star -> {
                _apiPresenter.starChannel(action.info.channelId)
            }
            is ConversationActionBottomSheetDialogFragment.Action.AddTab -> {
                // AddTab opens the tab dialog with isShowMode true, MoveTab with false; only that
                // flag differs.
                showApplyChannelTabDialogFragment(action.info, action.channelTabContext, true)
            }
            is ConversationActionBottomSheetDialogFragment.Action.MoveTab -> {
                showApplyChannelTabDialogFragment(action.info, action.channelTabContext, false)
            }
            is ConversationActionBottomSheetDialogFragment.Action.RemoveFromTab -> {
                // Sends tab id 0, the same value onApplyChannelTabAction compares
                // originChannelTabId against, and shows the undo snackbar once the presenter
                // reports the call done.
                _apiPresenter.applyChannelTab(this, 0, listOf(action.info.channelId)) {
                    onRemoveFromTabSent(action)
                }
            }
            is ConversationActionBottomSheetDialogFragment.Action.Hide -> {
                _apiPresenter.hideChannel(action.info.channelId)
            }
            is ConversationActionBottomSheetDialogFragment.Action.Show -> {
                _apiPresenter.showChannel(action.info.channelId)
            }
            is ConversationActionBottomSheetDialogFragment.Action.Mute -> {
                _apiPresenter.muteChannel(action.info.channelId)
            }
            is ConversationActionBottomSheetDialogFragment.Action.UnMute -> {
                _apiPresenter.unMuteChannel(action.info.channelId)
            }
            is ConversationActionBottomSheetDialogFragment.Action.Leave -> {
                activity?.let {
                    // Stored before the dialog opens so onDialogButtonClicked can read it; without
                    // an activity neither the id is stored nor the dialog shown.
                    _leaveOrUnsubscribeChannelId = action.info.channelId

                    // A count above 1 uses the plain leave texts; a count of 1 or less uses the
                    // last-one texts, for example count 1 shows
                    // leave_group_conversation_last_one_confirm.
                    val (titleRes, messageRes) = if (action.info.count > 1) {
                        R.string.leave_conversation to R.string.leave_conversation_confirm
                    } else {
                        R.string.leave_archive_group_title to R.string.leave_group_conversation_last_one_confirm
                    }

                    AlertDialogFragment.Builder(it, AlertRequestCode.CONVERSATION_LIST_LEAVE)
                            .setTitle(titleRes)
                            .setMessage(messageRes)
                            .setPositiveButton(R.string.leave)
                            .setNegativeButton(R.string.str_cancel)
                            .build()
                            .tryShow(it, childFragmentManager)
                }
            }
            is ConversationActionBottomSheetDialogFragment.Action.Unsubscribe -> {
                // Id and name are stored even when there is no activity to show the dialog, unlike
                // the Leave branch.
                _leaveOrUnsubscribeChannelId = action.info.channelId
                _unsubscribeBotName = action.info.name

                activity?.let {
                    AlertDialogFragment.Builder(it, AlertRequestCode.CONVERSATION_LIST_BOT_UNSUBSCRIBE)
                            .setTitle(R.string.unsubscribe_bot)
                            .setMessage(getString(R.string.unsubscribe_bot_confirm, action.info.name))
                            .setPositiveButton(R.string.unsubscribe)
                            .setNegativeButton(R.string.str_cancel)
                            .build()
                            .tryShow(it, childFragmentManager)
                }
            }
        }
    }

    private fun onRemoveFromTabSent(action: ConversationActionBottomSheetDialogFragment.Action.RemoveFromTab) {
        // Without a context no snackbar is shown; the remove request has already been sent.
        val context = context ?: return
        // Non-custom tab contexts have no name, so an empty string fills the tab placeholder.
        val tabName = (action.channelTabContext as? ChannelTabContext.Custom)?.tabName ?: ""

        SnackbarUtil.showAbove(
            _binding.anchorSnackbar,
            message = context.formatWithPlaceholders(R.string.snackbar_channel_remove_from_tab) { index, _ ->
                when (index) {
                    // Placeholder 1 gets the channel name and every other placeholder gets the tab
                    // name.
                    1 -> action.info.name.toString()
                    else -> tabName
                }
            },
            snackbarAction = SnackbarUtil.SnackbarAction.Resource(
                stringRes = R.string.snackbar_undo,
                listener = {
                    // Add to channel tab id.
                    when (val tab = action.channelTabContext) {
                        is ChannelTabContext.Custom -> {
                            _apiPresenter.applyChannelTab(this, tab.channelTabId, listOf(action.info.channelId))
                        }
                        else -> {
                            // Nothing
                        }
                    }
                }
            )
        )
    }

    /**
     * Needs an activity to show the dialog; when detached the request is dropped.
     */
    private fun showApplyChannelTabDialogFragment(info: ConversationInfo, channelTabContext: ChannelTabContext, isShowMode: Boolean) {
        activity?.let {
            ApplyChannelTabDialogFragment.newInstance(info.channelId, channelTabContext, isShowMode)
                .tryShow(it, childFragmentManager)
        }
    }

    // ApplyChannelTabDialogFragment.Callback
    override fun onApplyChannelTabAction(action: ApplyChannelTabDialogFragment.Action) {
        // Only the Applied action shows feedback; the snackbar text depends on whether the channel
        // came from origin tab 0 or from another tab.
        when (action) {
            is ApplyChannelTabDialogFragment.Action.Applied -> {
                val context = context ?: return

                SnackbarUtil.showAbove(
                    _binding.anchorSnackbar,
                    message = context.formatWithPlaceholders(if (action.originChannelTabId == 0L) R.string.snackbar_channel_show_in_tab else R.string.snackbar_channel_moved_tab) { index, _ ->
                        when (index) {
                            1 -> action.applyChannelTabInfo.channelName
                            else -> action.applyChannelTabInfo.tabName
                        }
                    },
                    snackbarAction = SnackbarUtil.SnackbarAction.Resource(
                        stringRes = R.string.snackbar_undo,
                        listener = {
                            undoApplyChannelTab(action)
                        }
                    )
                )
            }
        }
    }

    /**
     * Undo sends the channel back to originChannelTabId, the tab it was in before the apply.
     */
    private fun undoApplyChannelTab(action: ApplyChannelTabDialogFragment.Action.Applied) {
        _apiPresenter.applyChannelTab(this, action.originChannelTabId, listOf(action.channelId))
    }

    // IChatApiView
    override fun onChannelShowSent() {
        showSnackbarByResId(R.string.hidden_items_shown)
    }

    override fun onChannelHideSent() {
        showSnackbarByResId(R.string.hidden_items_hidden)
    }

    /**
     * The channel id is not used; only a fixed message is shown.
     */
    override fun onChannelStarSent(channelId: Int) {
        showSnackbarByResId(R.string.added_conversation_to_starred)
    }

    override fun onChannelUnStarSent(channelId: Int) {
        showSnackbarByResId(R.string.removed_conversation_from_starred)
    }

    override fun onChannelMuteSent(channelId: Int) {
        showSnackbarByResId(R.string.mute_conversation_message)
    }

    override fun onChannelUnMuteSent(channelId: Int) {
        showSnackbarByResId(R.string.unmute_conversation_message)
    }

    override fun onConversationLeaveSent(channelId: Int) {
        showSnackbarByResId(R.string.left_conversation_message)
    }

    /**
     * The name saved when the dialog opened is used and then cleared, so a later unsubscribe
     * result with no stored name shows no snackbar.
     */
    override fun onChannelChatbotUnsubscribeSent(channelId: Int) {
        _unsubscribeBotName?.let { sequence ->
            val message = getString(R.string.unsubscribe_bot_message, sequence)
            showSnackbarByMessage(message)
            _unsubscribeBotName = null
        }
    }

    /**
     * All presenter errors go to the shared exception display helper.
     */
    override fun onError(ex: Throwable) {
        showExceptionError(ex)
    }

    // ConversationListTabItemFragment.Callback
    override fun onConversationListTabItemAction(action: ConversationListTabItemFragment.Action) {
        when (action) {
            is ConversationListTabItemFragment.Action.AdapterAction -> {
                processAdapterAction(action.action)
            }
        }
    }

    /**
     * Enter forwards the channel id to the registered Callback; ShowBottomSheet opens the action
     * sheet with the type of the page now shown.
     */
    private fun processAdapterAction(action: ListPaneConversationAdapter.Action) {
        when (action) {
            is ListPaneConversationAdapter.Action.Enter -> {
                _callback?.onConversationListSelectedChannel(action.channelId)
            }
            is ListPaneConversationAdapter.Action.ShowBottomSheet -> {
                // Falls back to All when the adapter is missing or has no entry at the current
                // page.
                val type = _adapter?.get(_binding.viewPager.currentItem) ?: ConversationListFragmentStateType.All

                activity?.let {
                    ConversationActionBottomSheetDialogFragment.newInstance(
                        conversationInfo = action.info, conversationVisibility = action.visibility, conversationBadge = action.badge, channelTabContext = action.channelTabContext, stateType = type
                    ).tryShow(it, childFragmentManager)
                }
            }
        }
    }

    /**
     * Both snackbar helpers anchor to anchorSnackbar so messages appear above it.
     */
    private fun showSnackbarByMessage(message: String) {
        val binding = _binding
        val anchor = binding.anchorSnackbar
        SnackbarUtil.showAbove(anchor, message = message)
    }

    private fun showSnackbarByResId(@StringRes messageRes: Int) {
        val binding = _binding
        val anchor = binding.anchorSnackbar
        SnackbarUtil.showAbove(anchor, messageResId = messageRes)
    }

    companion object {
        private val TAG = ConversationListFragment::class.simpleName.orEmpty()

        /**
         * Bundle keys for the pending confirmation state written in onSaveInstanceState and read
         * in onCreate.
         */
        private const val ARG_LEAVE_OR_UNSUBSCRIBE_CHANNEL_ID = "leave_or_unsubscribe_channel_id"
        private const val ARG_UNSUBSCRIBE_BOT_NAME = "unsubscribe_bot_name"
    }

}
