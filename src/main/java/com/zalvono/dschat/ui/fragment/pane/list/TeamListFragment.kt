/*
 * Runs a tabbed team list pane: a ViewPager2 of child fragments is paired with a TabLayout, and a
 * state-type view model supplies the set of tabs. A presenter pushes in item lists, unread badges
 * and per-team permissions. Row actions come back from the child fragments, open bottom-sheet
 * menus after a suspend check, and are routed to the API presenter, whose completion callbacks
 * show snackbars anchored in the layout. Leaving a team or channel takes several steps: the target
 * is kept in _leaveInfo, which is saved across recreation, and a confirm dialog is shown. The
 * positive button then sends the request, and the completion callback reads _leaveInfo again to
 * pick the message.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.TeamEntry
import com.zalvono.dschat.data.local.room.entity.model.TeamPermission
import com.zalvono.dschat.data.model.item.team.TeamChannelItem
import com.zalvono.dschat.data.model.item.team.TeamSectionItem
import com.zalvono.dschat.databinding.FragmentListTeamBinding
import com.zalvono.dschat.databinding.MergeListContentBinding
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.setBadgeVisible
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ui.adapter.flexiable.ListPaneTeamAdapter
import com.zalvono.dschat.ui.adapter.recycler.fragment.TeamListFragmentStateAdapter
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.TeamListFragmentStateType
import com.zalvono.dschat.ui.callback.IEmptyListItemListener
import com.zalvono.dschat.ui.callback.IFlowableMainBottomNavigation
import com.zalvono.dschat.ui.callback.IFlowableMainList
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.dialog.AddChannelDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ApplyChannelTabDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.MemberDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.TeamSettingDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.ChannelActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.TeamActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.mvpview.fragment.ITeamListMvpView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.fragment.TeamListPresenter
import com.zalvono.dschat.ui.state.MemberGroup
import com.zalvono.dschat.ui.state.channel.ChannelInfo
import com.zalvono.dschat.ui.state.channel.ChannelVisibleType
import com.zalvono.dschat.ui.state.list.ChannelTabContext
import com.zalvono.dschat.ui.state.list.ListFragmentStateTypeEvent
import com.zalvono.dschat.ui.viewmodel.MainToolbarViewModel
import com.zalvono.dschat.ui.viewmodel.TeamListFragmentStateTypeViewModel
import com.zalvono.dschat.ui.viewmodel.TeamListViewModel
import com.zalvono.dschat.util.SnackbarUtil
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.job.SingleJobHolder
import com.zalvono.dschat.util.listener.OnTabSelectedAdapter
import com.zalvono.dschat.util.udc.UdcValue
import javax.inject.Inject

/**
 * A fragment representing a list of Items.
 */
class TeamListFragment : BaseListFragment(),
    AlertDialogFragment.ClickCallbacks,
    TeamListTabItemFragment.Callback,
    ChannelActionBottomSheetDialogFragment.Callback,
    TeamActionBottomSheetDialogFragment.Callback,
    ITeamListMvpView,
    IChatApiView,
    ApplyChannelTabDialogFragment.Callback {

    @Inject
    lateinit var _teamEntry: TeamEntry

    /**
     * Used only as the factory for _sharedViewModel, so it must be injected before that lazy view
     * model is first read in onViewCreated.
     */
    @Inject
    lateinit var _teamListViewModelFactory: TeamListViewModel.Factory

    @set:Inject
    var _presenter: TeamListPresenter by presenterBinding()

    @set:Inject
    var _apiPresenter: ChatApiPresenter by presenterBinding()

    /**
     * Scoped to the activity and so shared with the activity's other fragments; handed to the
     * presenter together with the state-type view model in flowOnMainToolbar.
     */
    private val _mainToolbarViewModel: MainToolbarViewModel by activityViewModels()
    /**
     * Scoped to this fragment; it receives the item lists in updateTeamItemList, and its
     * eventSharedFlow is fed to the presenter, which calls back into onSharedEventRetrieved.
     */
    internal val _sharedViewModel: TeamListViewModel by viewModels {
        _teamListViewModelFactory
    }
    /**
     * Holds the current list of tab types and one-off tab events, both observed with the view
     * lifecycle in onViewCreated.
     */
    private val _stateTypeViewModel: TeamListFragmentStateTypeViewModel by viewModels {
        TeamListFragmentStateTypeViewModel.Factory()
    }

    /**
     * The block given to the delegate first detaches and drops the tab mediator, then removes the
     * pager adapter, so neither keeps using the old view's TabLayout and ViewPager.
     */
    private var _binding: MergeListContentBinding by viewBinding {
        _tabMediator?.detach()
        _tabMediator = null

        viewPager.adapter = null
    }
    /**
     * Rebuilt for every view in attachTabMediator and cleared by the binding cleanup above.
     */
    private var _tabMediator: TabLayoutMediator? = null
    /**
     * Null when the host context does not implement the interface, in which case the hidden-tab
     * notice is skipped.
     */
    private var _emptyViewListListener: IEmptyListItemListener? = null

    /**
     * Target for channel selections made in the child lists; see processAdapterAction.
     */
    private val _callback by liveCallback<Callback>()

    /**
     * A pending leave target. id holds either a team id or a channel id widened to Long, and
     * isArchiveLeave picks the archive variant of the result message. Written by hand as a
     * Parcelable, so writeToParcel and createFromParcel must keep the same field order: long,
     * string, int.
     */
    private data class LeaveInfo(
        val id: Long,
        val name: String,
        val isArchiveLeave: Boolean = false
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(id)
            dest.writeString(name)
            // A Boolean is stored as 1 or 0 and read back as "not 0".
            dest.writeInt(if (isArchiveLeave) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LeaveInfo> = object : Parcelable.Creator<LeaveInfo> {
                override fun createFromParcel(parcel: Parcel): LeaveInfo {
                    val id = parcel.readLong()
                    // name is a non-null property, so the string written for it is never null and
                    // the assertion holds for parcels this class wrote.
                    val name = parcel.readString()!!
                    val isArchiveLeave = parcel.readInt() != 0
                    return LeaveInfo(id, name, isArchiveLeave)
                }

                override fun newArray(size: Int): Array<LeaveInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Set when a leave flow starts, read when the dialog is confirmed and again when the request
     * completes. It is saved in onSaveInstanceState and restored in onCreate, so a confirm dialog
     * that survives recreation still has its target.
     */
    private var _leaveInfo: LeaveInfo? = null
    /**
     * Keyed by team id and replaced wholesale by the presenter. Until it arrives, or for a team
     * missing from it, the channel and team action sheets are not shown at all.
     */
    private var _teamPermissionMap: Map<Long, TeamPermission> = mapOf()

    /**
     * Read through the current binding; null once the adapter has been cleared or if it is of
     * another type, and callers treat that as "no tab".
     */
    private val _adapter: TeamListFragmentStateAdapter?
        get() = _binding.viewPager.adapter as? TeamListFragmentStateAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept from attach rather than taken from activity each time; it stays null if the host
        // does not implement the listener.
        _emptyViewListListener = context as? IEmptyListItemListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores only a leave target that was saved; with no saved state or no key, _leaveInfo
        // stays null.
        _leaveInfo = savedInstanceState?.let { bundle ->
            if (bundle.containsKey(ARG_LEAVE_INFO)) {
                BundleCompat.getParcelable<LeaveInfo>(
                        bundle,
                        ARG_LEAVE_INFO,
                        LeaveInfo::class.java
                )
            } else {
                null
            }
        }
    }

    /**
     * Inflates the team list layout and binds its root again as the shared list-content binding.
     * The tab listener and pager adapter are set up before the binding is stored, so _binding is
     * ready by onViewCreated.
     */
    override fun onCreateListView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FragmentListTeamBinding.inflate(inflater, container, false)
        val bindings = MergeListContentBinding.bind(root.root)
            .apply {
                setLayoutTab(this)
                setViewPager(this)
            }

        _binding = bindings
        return root.root
    }

    private fun setLayoutTab(binding: MergeListContentBinding) {
        binding.layoutTab.addOnTabSelectedListener(object : OnTabSelectedAdapter() {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Maps the tab position back to its tab type through the adapter; a position with
                // no type is ignored.
                val stateType = _adapter?.get(tab.position) ?: return

                // UDC
                when (stateType) {
                    TeamListFragmentStateType.All,
                    is TeamListFragmentStateType.Custom -> {
                    }
                    // Only the Hidden tab records a tab page view; All and custom tabs record
                    // nothing.
                    TeamListFragmentStateType.Hidden -> {
                        UdcHelper.recordPageViewTab(
                                lifecycleScope,
                                UdcValue.PageView.Tab.TeamHidden
                        )
                    }
                }
            }
        })
    }

    private fun setViewPager(binding: MergeListContentBinding) {
        // The adapter is tied to childFragmentManager and the view lifecycle, so its child
        // fragments are owned by this fragment's view and go away with it.
        binding.viewPager.adapter = TeamListFragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached after onCreateListView has set the adapter, because the mediator needs the
        // pager's adapter to build tabs.
        attachTabMediator(_binding)
        // The tab list observer runs onStateTypeListRetrieved and the event observer runs
        // onStateTypeEventRetrieved, both tied to the view lifecycle.
        _stateTypeViewModel.stateTypeListLiveData.observe(viewLifecycleOwner, Observer(::onStateTypeListRetrieved))
        _stateTypeViewModel.stateTypeEventLiveData.observe(viewLifecycleOwner, Observer(::onStateTypeEventRetrieved))
        // Starts the presenter streams on each view creation; their results return through the
        // ITeamListMvpView overrides below (shared events, permission map, item lists).
        _presenter.flowOnSharedEvent(_sharedViewModel.eventSharedFlow)
        _presenter.flowOnTeamPermission()
        _presenter.flowOnMainToolbar(_mainToolbarViewModel, _stateTypeViewModel)
        _presenter.flowOnStateTypeList(_stateTypeViewModel)
        _presenter.flowOnMainTeamList(activity as? IFlowableMainList)
        _presenter.flowOnMainBottomNavigation(activity as? IFlowableMainBottomNavigation)
        _presenter.flowOnTeamItemList(_stateTypeViewModel)
    }

    private fun attachTabMediator(binding: MergeListContentBinding) {
        // Detaches any previous mediator first, so only one mediator drives the tab strip.
        _tabMediator?.detach()
        _tabMediator = TabLayoutMediator(binding.layoutTab, binding.viewPager) { tab, position ->
            _adapter?.get(position)?.let {
                setTitle(tab, it)
            }
        }.apply {
            attach()
        }
    }

    /**
     * Custom tabs use their own name; All and Hidden use string resources.
     */
    private fun setTitle(tab: TabLayout.Tab, item: TeamListFragmentStateType) {
        when (item) {
            TeamListFragmentStateType.All -> tab.setText(R.string.tab_all)
            is TeamListFragmentStateType.Custom -> tab.text = item.name
            TeamListFragmentStateType.Hidden -> tab.setText(R.string.tab_hidden)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Written only when a leave flow is pending, matching the containsKey check in onCreate.
        _leaveInfo?.let {
            outState.putParcelable(ARG_LEAVE_INFO, it)
        }
    }

    /**
     * Shared by channel and team action sheets, so both preparation coroutines go through the same
     * holder's relaunch.
     */
    private val _actionDialogJob = SingleJobHolder()

    /**
     * Takes viewLifecycleOwner once at click time and launches in its scope. withStarted then
     * suspends until that lifecycle is at least STARTED, so the sheet is only shown while the view
     * is started.
     */
    private fun prepareAndShowChannelActionDialog(item: TeamChannelItem) {
        val owner = viewLifecycleOwner
        _actionDialogJob.relaunch(owner.lifecycleScope) {
            val isSelfExplicit = _sharedViewModel.resolveSelfExplicitChannel(item.info.channelId.toLong())
            owner.lifecycle.withStarted {
                showChannelActionDialog(item, isSelfExplicit)
            }
        }
    }

    /**
     * Shows the sheet only when the item's team has a permission entry. Leaving is allowed only if
     * the explicit check passed and the user owns the channel or the team permits leaving:
     * self-explicit true, not owner and isAllowLeaveChannel false gives false. The current tab
     * type is passed along, and All is used when it cannot be read.
     */
    internal fun showChannelActionDialog(item: TeamChannelItem, isSelfExplicit: Boolean) {
        _teamPermissionMap[item.teamInfo.id]?.let { permission ->
            val isLeaveChannelAllowed = isSelfExplicit && (item.info.isOwner || permission.isAllowLeaveChannel)
            val stateType = _adapter?.get(_binding.viewPager.currentItem) ?: TeamListFragmentStateType.All
            activity?.let {
                ChannelActionBottomSheetDialogFragment.newInstance(
                    item.info,
                    item.visibleType,
                    item.visibility,
                    item.badge,
                    isLeaveChannelAllowed,
                    item.channelTabContext,
                    stateType
                ).tryShow(it, childFragmentManager)
            }
        }
    }

    /**
     * Same flow as the channel sheet: a suspend lookup of whether the user is an explicit team
     * member, then the dialog once the view lifecycle is started.
     */
    private fun prepareAndShowTeamActionDialog(item: TeamSectionItem) {
        val owner = viewLifecycleOwner
        _actionDialogJob.relaunch(owner.lifecycleScope) {
            val isSelfExplicit = _sharedViewModel.resolveSelfExplicitTeam(item.info.id)
            owner.lifecycle.withStarted {
                showTeamActionDialog(item, isSelfExplicit)
            }
        }
    }

    /**
     * Leaving is allowed when the explicit check passed and the user owns the team or the team's
     * permission has isAllowLeaveTeam. No permission entry means no sheet.
     */
    internal fun showTeamActionDialog(item: TeamSectionItem, isSelfExplicit: Boolean) {
        _teamPermissionMap[item.info.id]?.let { permission ->
            val isLeaveTeamAllowed = isSelfExplicit && (item.info.isOwner || permission.isAllowLeaveTeam)
            activity?.let {
                TeamActionBottomSheetDialogFragment.newInstance(
                    item.info,
                    item.visibleType,
                    item.visibility,
                    isLeaveTeamAllowed
                ).tryShow(it, childFragmentManager)
            }
        }
    }

    /**
     * Only the Exist state is handled. It stores the plain and custom label lists in the shared
     * view model, then turns each tab's unread badge on or off. A state type with no tab gets no
     * badge, and every badge is skipped while the fragment has no context.
     */
    override fun updateTeamItemList(
        itemListState: ITeamListMvpView.ItemListState,
        stateTypeHasUnreadMap: Map<TeamListFragmentStateType, Boolean>
    ) {
        when (itemListState) {
            is ITeamListMvpView.ItemListState.Exist -> {
                _sharedViewModel.apply {
                    setItemList(itemListState.teamLabelList)
                    setCustomItemList(itemListState.customTeamLabelList)
                }

                getStateTypeTabMap().let { stateTypeTabMap ->
                    stateTypeHasUnreadMap.forEach { (stateType, hasUnread) ->
                        val context = context ?: return@forEach

                        stateTypeTabMap[stateType]?.setBadgeVisible(context, hasUnread)
                    }
                }
            }
        }
    }

    /**
     * Pairs each adapter position with its TabLayout tab and its type. Positions missing either
     * are left out, and if two positions had the same type, the later one wins.
     */
    private fun getStateTypeTabMap(): Map<TeamListFragmentStateType, TabLayout.Tab> {
        return buildMap {
            repeat(_adapter?.itemCount.orZero()) { position ->
                val tab = _binding.layoutTab.getTabAt(position) ?: return@repeat
                val stateType = _adapter?.get(position) ?: return@repeat

                put(stateType, tab)
            }
        }
    }

    /**
     * The selected type is read before addAll, because replacing the list can leave the same index
     * pointing at a different type. If Hidden was selected and is no longer in the list, the pager
     * jumps to the first tab without animation. The tab strip is hidden when there are zero or one
     * tabs.
     */
    internal fun onStateTypeListRetrieved(stateTypeList: List<TeamListFragmentStateType>) {
        val lastSelectedStateType = _adapter?.get(_binding.viewPager.currentItem)

        _adapter?.addAll(stateTypeList)

        // Handle last selected hidden tab is removed
        val isHiddenTabRemoved = lastSelectedStateType is TeamListFragmentStateType.Hidden && lastSelectedStateType !in stateTypeList
        if (isHiddenTabRemoved) {
            _binding.viewPager.setCurrentItem(0, false)
        }

        _binding.layoutTab.visibility = if (stateTypeList.size <= 1) View.GONE else View.VISIBLE
    }

    /**
     * Selecting the Hidden tab through the tab map also moves the pager, via the mediator; nothing
     * happens if no Hidden tab exists.
     */
    internal fun onStateTypeEventRetrieved(stateTypeEvent: ListFragmentStateTypeEvent) {
        val stateTypeTabMap = getStateTypeTabMap()

        when (stateTypeEvent) {
            ListFragmentStateTypeEvent.ViewHiddenTab -> {
                stateTypeTabMap[TeamListFragmentStateType.Hidden]?.select()
            }
        }
    }

    /**
     * FocusUnread is ignored here. ShowHiddenTab notifies the host, then emits ViewHiddenTab,
     * which comes back through stateTypeEventLiveData to onStateTypeEventRetrieved and selects the
     * Hidden tab.
     */
    override fun onSharedEventRetrieved(sharedEvent: TeamListViewModel.Event) {
        when (sharedEvent) {
            is TeamListViewModel.Event.FocusUnread -> {
            }
            TeamListViewModel.Event.ShowHiddenTab -> {
                _emptyViewListListener?.onViewHiddenTabClicked()
                _stateTypeViewModel.emitEvent(ListFragmentStateTypeEvent.ViewHiddenTab)
            }
        }
    }

    /**
     * Replaces the whole map; action sheets read it when they open.
     */
    override fun onTeamPermissionMapRetrieved(teamPermissionMap: Map<Long, TeamPermission>) {
        _teamPermissionMap = teamPermissionMap
    }

    /**
     * Emits FocusUnread with the type of the tab now showing, so the event names which list should
     * scroll; does nothing when no type can be resolved.
     */
    override fun onFocusLatestUnreadItem() {
        val selectedPosition = _binding.viewPager.currentItem
        val stateType = _adapter?.get(selectedPosition) ?: return

        _sharedViewModel.emitEvent(TeamListViewModel.Event.FocusUnread(stateType))
    }

    /**
     * Each sheet action maps to one API call or dialog; the star request also sends the team id.
     * Result snackbars come later through the matching on...Sent callback.
     */
    override fun onChannelBottomSheetAction(action: ChannelActionBottomSheetDialogFragment.Action) {
        val channelId = action.info.channelId
        when (action) {
            is ChannelActionBottomSheetDialogFragment.Action.Unstar -> {
                _apiPresenter.unstarChannel(channelId)
            }
            is ChannelActionBottomSheetDialogFragment.Action.Star -> {
                _apiPresenter.starChannelWithTeam(channelId, action.info.teamId)
            }
            is ChannelActionBottomSheetDialogFragment.Action.AddTab -> {
                showApplyChannelTabDialogFragment(action.info, action.channelTabContext, true)
            }
            is ChannelActionBottomSheetDialogFragment.Action.MoveTab -> {
                showApplyChannelTabDialogFragment(action.info, action.channelTabContext, false)
            }
            is ChannelActionBottomSheetDialogFragment.Action.Hide -> {
                _apiPresenter.hideChannel(channelId)
            }
            is ChannelActionBottomSheetDialogFragment.Action.Show -> {
                _apiPresenter.showChannel(channelId)
            }
            is ChannelActionBottomSheetDialogFragment.Action.Mute -> {
                _apiPresenter.muteChannel(channelId)
            }
            is ChannelActionBottomSheetDialogFragment.Action.UnMute -> {
                _apiPresenter.unMuteChannel(channelId)
            }
            is ChannelActionBottomSheetDialogFragment.Action.RemoveFromTab -> {
                // Sends tab id 0L, the same origin value for which onApplyChannelTabAction picks
                // the show-in-tab message. The onSent lambda offers an undo.
                _apiPresenter.applyChannelTab(
                    owner = this,
                    channelTabId = 0L,
                    channelIdList = listOf(action.info.channelId),
                    onSent = {
                        onRemoveFromTabSent(action)
                    }
                )
            }
            is ChannelActionBottomSheetDialogFragment.Action.Leave -> {
                processTeamChannelLeaveAction(action, channelId)
            }
        }
    }

    /**
     * The tab name is empty unless the channel was in a custom tab. Undo re-applies the channel to
     * that custom tab's id; for any other context, undo does nothing.
     */
    private fun onRemoveFromTabSent(action: ChannelActionBottomSheetDialogFragment.Action.RemoveFromTab) {
        val tabName = (action.channelTabContext as? ChannelTabContext.Custom)?.tabName ?: ""

        SnackbarUtil.showAbove(
            parent = _binding.anchorSnackbar,
            message = getString(R.string.snackbar_channel_remove_from_tab, action.info.name, tabName),
            snackbarAction = SnackbarUtil.SnackbarAction.Resource(R.string.snackbar_undo) {
                val tab = action.channelTabContext as? ChannelTabContext.Custom ?: return@Resource

                _apiPresenter.applyChannelTab(
                    owner = this,
                    channelTabId = tab.channelTabId,
                    channelIdList = listOf(action.info.channelId)
                )
            }
        )
    }

    /**
     * isShowMode is true for AddTab and false for MoveTab, as passed by
     * onChannelBottomSheetAction.
     */
    private fun showApplyChannelTabDialogFragment(info: ChannelInfo, channelTabContext: ChannelTabContext, isShowMode: Boolean) {
        activity?.let {
            ApplyChannelTabDialogFragment.newInstance(info.channelId, channelTabContext, isShowMode)
                    .tryShow(it, childFragmentManager)
        }
    }

    override fun onApplyChannelTabAction(action: ApplyChannelTabDialogFragment.Action) {
        when (action) {
            is ApplyChannelTabDialogFragment.Action.Applied -> {
                // An origin tab id of 0L picks the show-in-tab text; any other id, e.g. 7L, picks
                // the moved-tab text.
                val messageResId = when (action.originChannelTabId) {
                    0L -> R.string.snackbar_channel_show_in_tab
                    else -> R.string.snackbar_channel_moved_tab
                }

                SnackbarUtil.showAbove(
                    parent = _binding.anchorSnackbar,
                    message = getString(messageResId, action.applyChannelTabInfo.channelName, action.applyChannelTabInfo.tabName),
                    snackbarAction = SnackbarUtil.SnackbarAction.Resource(R.string.snackbar_undo) {
                        undoApplyChannelTab(action)
                    }
                )
            }
        }
    }

    /**
     * Applies the channel back to the tab it came from, including 0L when it came from none.
     */
    private fun undoApplyChannelTab(action: ApplyChannelTabDialogFragment.Action.Applied) {
        _apiPresenter.applyChannelTab(
            owner = this,
            channelTabId = action.originChannelTabId,
            channelIdList = listOf(action.channelId)
        )
    }

    /**
     * Public channels get a plain leave. For a private channel, a member count of 1 or less (e.g.
     * 1) switches the title and message to the archive wording and sets isArchiveLeave. Any other
     * visibility type returns early, leaving _leaveInfo unchanged and showing no dialog.
     */
    private fun processTeamChannelLeaveAction(
        action: ChannelActionBottomSheetDialogFragment.Action.Leave,
        channelId: Int
    ) {
        var titleId = R.string.str_leave_channel
        var message = getString(R.string.leave_channel_confirm, action.info.name)

        val leaveInfo = when (action.visibleType) {
            ChannelVisibleType.Public -> {
                LeaveInfo(
                    id = channelId.toLong(),
                    name = action.info.name
                )
            }
            ChannelVisibleType.Private -> {
                val isLastOne = action.info.memberCount <= 1
                if (isLastOne) {
                    titleId = R.string.leave_archive_channel_title
                    message = getString(R.string.leave_channel_last_one_confirm)
                }

                LeaveInfo(
                    id = channelId.toLong(),
                    name = action.info.name,
                    isArchiveLeave = isLastOne
                )
            }
            else -> null
        } ?: return
        _leaveInfo = leaveInfo

        showLeaveChannelDialog(titleId, message)
    }

    /**
     * Hide, show, add channel, members and settings act at once. Leave first asks the presenter
     * whether leaving would leave a private channel alone, and the answer arrives in
     * onLeaveTeamWithPrivateChannelAloneRetrieved, which reads _leaveInfo.
     */
    override fun onTeamBottomSheetAction(action: TeamActionBottomSheetDialogFragment.Action) {
        val teamId = action.info.id
        when (action) {
            is TeamActionBottomSheetDialogFragment.Action.Hide -> {
                _apiPresenter.hideTeam(teamId)
            }
            is TeamActionBottomSheetDialogFragment.Action.Show -> {
                _apiPresenter.showTeam(teamId)
            }
            is TeamActionBottomSheetDialogFragment.Action.AddChannel -> {
                activity?.let {
                    AddChannelDialogFragment.newInstance(teamId)
                        .tryShow(it, childFragmentManager)
                }
            }
            is TeamActionBottomSheetDialogFragment.Action.Member -> {
                activity?.let {
                    MemberDialogFragment.newInstance(MemberGroup.Team(teamId = teamId))
                        .tryShow(it, childFragmentManager)
                }
            }
            is TeamActionBottomSheetDialogFragment.Action.Settings -> {
                activity?.let {
                    TeamSettingDialogFragment.newInstance(teamId)
                        .tryShow(it, childFragmentManager)
                }
            }
            is TeamActionBottomSheetDialogFragment.Action.Leave -> {
                _presenter.checkLeaveTeamWithPrivateChannelAlone(teamId)
                _leaveInfo = LeaveInfo(
                    id = teamId,
                    name = action.info.name
                )
            }
        }
    }

    /**
     * Only the positive button acts, and only for the two leave request codes. A team leave gets
     * an inline completion that shows the snackbar. A channel leave narrows the id back to Int,
     * and its completion comes through onChannelLeaveSent.
     */
    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        when (buttonType) {
            // Positive button
            AlertDialogFragment.TYPE_POSITIVE -> {
                when (requestCode) {
                    AlertRequestCode.TEAM_LIST_LEAVE_TEAM ->
                        _leaveInfo?.let { info ->
                            _apiPresenter.leaveTeam(this, info.id) { onTeamLeaveSent(info.id) }
                        }
                    AlertRequestCode.TEAM_LIST_LEAVE_CHANNEL ->
                        _leaveInfo?.let {
                            _apiPresenter.leaveChannel(it.id.toInt())
                        }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * The request code ties the positive click back to the channel branch of
     * onDialogButtonClicked.
     */
    private fun showLeaveChannelDialog(titleId: Int, message: String) {
        activity?.let {
            AlertDialogFragment.Builder(it, AlertRequestCode.TEAM_LIST_LEAVE_CHANNEL)
                .setTitle(titleId)
                .setMessage(message)
                .setPositiveButton(R.string.leave)
                .setNegativeButton(R.string.str_cancel)
                .build()
                .tryShow(it, childFragmentManager)
        }
    }

    /**
     * Nothing happens when no leave is pending. When a private channel would be left alone,
     * _leaveInfo is replaced by a copy with isArchiveLeave set, so the later result snackbar uses
     * the archived wording.
     */
    override fun onLeaveTeamWithPrivateChannelAloneRetrieved(hasPrivateChannelAlone: Boolean) {
        val info = _leaveInfo ?: return
        val (titleId, message) = if (hasPrivateChannelAlone) {
            // Channel archive
            _leaveInfo = info.copy(isArchiveLeave = true)
            R.string.leave_archive_channel_title to getString(R.string.leave_team_archive_channel_confirm)
        } else {
            R.string.leave_team to getString(R.string.leave_team_confirm, info.name)
        }

        showLeaveTeamDialog(titleId, message)
    }

    /**
     * The request code routes the positive click to the team branch of onDialogButtonClicked.
     */
    private fun showLeaveTeamDialog(titleId: Int, message: String) {
        activity?.let {
            AlertDialogFragment.Builder(it, AlertRequestCode.TEAM_LIST_LEAVE_TEAM)
                .setTitle(titleId)
                .setMessage(message)
                .setPositiveButton(R.string.leave)
                .setNegativeButton(R.string.str_cancel)
                .build()
                .tryShow(it, childFragmentManager)
        }
    }

    /**
     * Showing a team and showing a channel share one message.
     */
    override fun onTeamShowSent() {
        showItemsShownSnackbar()
    }

    override fun onChannelShowSent() {
        showItemsShownSnackbar()
    }

    private fun showItemsShownSnackbar() {
        showSnackbarByResId(R.string.hidden_items_shown)
    }

    /**
     * Hiding a team and hiding a channel share one message.
     */
    override fun onTeamHideSent() {
        showItemsHiddenSnackbar()
    }

    override fun onChannelHideSent() {
        showItemsHiddenSnackbar()
    }

    private fun showItemsHiddenSnackbar() {
        showSnackbarByResId(R.string.hidden_items_hidden)
    }

    override fun onChannelStarSent(channelId: Int) {
        showSnackbarByResId(R.string.added_channel_to_starred)
    }

    override fun onChannelUnStarSent(channelId: Int) {
        showSnackbarByResId(R.string.removed_channel_from_starred)
    }

    /**
     * Uses the stored name and archive flag rather than the channel id, and shows nothing when no
     * leave is pending.
     */
    override fun onChannelLeaveSent(channelId: Int) {
        val leaveInfo = _leaveInfo ?: return
        val message = if (leaveInfo.isArchiveLeave) {
            getString(R.string.left_and_archived_channel_message, leaveInfo.name)
        } else {
            getString(R.string.left_channel_message, leaveInfo.name)
        }

        showSnackbarByMessage(message)
    }

    override fun onChannelMuteSent(channelId: Int) {
        showSnackbarByResId(R.string.mute_channel_message)
    }

    override fun onChannelUnMuteSent(channelId: Int) {
        showSnackbarByResId(R.string.unmute_channel_message)
    }

    /**
     * Picks the archived or plain team message from the pending LeaveInfo; shows nothing when it
     * is null.
     */
    private fun onTeamLeaveSent(teamId: Long) {
        val info = _leaveInfo ?: return
        val message = if (info.isArchiveLeave) {
            getString(R.string.left_and_archived_team_message, info.name)
        } else {
            getString(R.string.left_team_message, info.name)
        }

        showSnackbarByMessage(message)
    }

    override fun onError(ex: Throwable) {
        showExceptionError(ex)
    }

    /**
     * Child tab fragments report their list adapter actions here.
     */
    override fun onTeamListTabItemAction(action: TeamListTabItemFragment.Action) {
        when (action) {
            is TeamListTabItemFragment.Action.AdapterAction -> {
                processAdapterAction(action.action)
            }
        }
    }

    /**
     * Channel taps go to the host callback, and sheet clicks start the suspend-then-show flows
     * above. Section toggles need nothing from this fragment.
     */
    private fun processAdapterAction(action: ListPaneTeamAdapter.Action) {
        when (action) {
            is ListPaneTeamAdapter.Action.ChannelEnterClick -> {
                _callback?.onTeamListSelectedChannel(action.channelId)
            }
            is ListPaneTeamAdapter.Action.ChannelActionBottomSheetClick -> {
                prepareAndShowChannelActionDialog(action.item)
            }
            is ListPaneTeamAdapter.Action.TeamActionBottomSheetClick -> {
                prepareAndShowTeamActionDialog(action.item)
            }
            is ListPaneTeamAdapter.Action.TeamSectionToggle -> {
            }
        }
    }

    /**
     * Every snackbar is anchored above the binding's anchor view.
     */
    private fun showSnackbarByMessage(message: String) {
        SnackbarUtil.showAbove(parent = _binding.anchorSnackbar, message = message)
    }

    private fun showSnackbarByResId(stringResId: Int) {
        SnackbarUtil.showAbove(parent = _binding.anchorSnackbar, messageResId = stringResId)
    }

    /**
     * Implemented by the host and reached through liveCallback; it receives the id of a channel
     * tapped in any tab.
     */
    interface Callback : LiveCallback {
        fun onTeamListSelectedChannel(channelId: Int)
    }

    companion object {

        /**
         * Bundle key for the pending LeaveInfo, shared by onSaveInstanceState and onCreate.
         */
        private const val ARG_LEAVE_INFO = "leave_info"
    }
}
