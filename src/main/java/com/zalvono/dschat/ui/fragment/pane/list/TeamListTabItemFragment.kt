/*
 * Shows one tab's team items in a RecyclerView and keeps the adapter in step with state shared by
 * all tabs. After the view is made, the presenter starts collecting items and shared events and
 * answers through onItemListRetrieved and onEventRetrieved. Collapsed sections are stored in the
 * shared view model under a per-tab key and flow back to the adapter whenever a section is
 * toggled. The empty view is a stub that inflates the first time it is shown. Adapter actions are
 * forwarded to the parent's callback.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.data.model.item.team.TeamChannelItem
import com.zalvono.dschat.databinding.FragmentListTabItemTeamBinding
import com.zalvono.dschat.databinding.ItemEmptyViewBinding
import com.zalvono.dschat.ext.launchCollectInLifecycle
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.flexiable.ListPaneTeamAdapter
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.TeamListFragmentStateType
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.mvpview.fragment.ITeamListTabItemMvpView
import com.zalvono.dschat.ui.presenter.fragment.TeamListTabItemPresenter
import com.zalvono.dschat.ui.viewmodel.TeamListViewModel
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper
import javax.inject.Inject

/**
 * One page of the team list: the teams and channels of one tab (all, hidden or a custom tab),
 * taken from the parent [TeamListFragment]'s shared [TeamListViewModel] by the presenter.
 */
class TeamListTabItemFragment : BaseListFragment(), ITeamListTabItemMvpView, ListPaneTeamAdapter.Callback {

    /**
     * Wraps the adapter's actions so the parent sees them as actions of this page.
     */
    sealed interface Action {
        data class AdapterAction(val action: ListPaneTeamAdapter.Action) : Action
    }

    @Inject
    lateinit var _accountManager: AccountManager

    /**
     * Set by injection through the setter. presenterBinding attaches it to this fragment's view on
     * each view creation and detaches it when the view is destroyed.
     */
    @set:Inject
    var _presenter: TeamListTabItemPresenter by presenterBinding()

    /**
     * Scoped to the parent fragment, so every tab page reads and writes the same view model;
     * requireParentFragment throws if this fragment is not nested.
     */
    private val _sharedViewModel: TeamListViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private var _binding: FragmentListTabItemTeamBinding by viewBinding()

    /**
     * Looked up on each read, so it is null while neither the parent nor the host implements
     * Callback.
     */
    private val _callback: Callback? by liveCallback()

    /**
     * Read once from the arguments set by newInstance; requireNotNull throws if the fragment was
     * created without them.
     */
    private val _stateType: TeamListFragmentStateType by unsafeLazy {
        requireNotNull(arguments?.let { BundleCompat.getParcelable(it, ARG_STATE_TYPE, TeamListFragmentStateType::class.java) })
    }

    /** The collapsed sections are kept for "all" under -1 and for the other tabs under their tab id. */
    private val _collapseKey: Long get() = _stateType.channelTabId

    /**
     * Goes through _binding, so it may only be read while the view exists. It is null if the
     * recycler holds another adapter type.
     */
    private val _adapter: ListPaneTeamAdapter? get() = _binding.recyclerView.adapter as? ListPaneTeamAdapter

    private var _hasHiddenItem = false

    private var _emptyBinding: ItemEmptyViewBinding? = null

    override fun onCreateListView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentListTabItemTeamBinding.inflate(inflater, container, false).also { binding ->
            binding.recyclerView.layoutManager = LinearLayoutManagerWrapper(binding.root.context)
            binding.recyclerView.adapter = ListPaneTeamAdapter(_accountManager.teamEntry, this, _stateType)
            binding.emptyView.setOnInflateListener { _, view -> bindEmptyView(ItemEmptyViewBinding.bind(view)) }
            // A new view comes with a new, not yet inflated stub, so the binding left from an
            // earlier view is cleared here; bindEmptyView sets it again on inflation.
            _emptyBinding = null
        }
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both collections start only after onCreateListView has set up the adapter that their
        // results feed.
        _presenter.flowOnItemList(_stateType, _sharedViewModel)
        _presenter.flowOnSharedEvent(_sharedViewModel.eventSharedFlow)
        // The map holds one collapsed set per collapse key, and a tab with no entry gets an empty
        // set.
        _sharedViewModel.collapsedTeamIdSetFlow.launchCollectInLifecycle(viewLifecycleOwner) { map ->
            _adapter?.applyCollapsedState(map[_collapseKey].orEmpty())
        }
    }

    private fun bindEmptyView(binding: ItemEmptyViewBinding) {
        _emptyBinding = binding
        binding.title.isVisible = false
        binding.description.setText(R.string.hidden_items_hidden)
        binding.link.setText(R.string.view)
        binding.link.setOnClickListener { _sharedViewModel.emitEvent(TeamListViewModel.Event.ShowHiddenTab) }
        updateEmptyView(binding)
    }

    /** A tab whose items are all hidden offers the hidden tab; an empty tab shows just the icon. */
    private fun updateEmptyView(binding: ItemEmptyViewBinding) {
        // For example, the all tab with every item hidden has an empty itemList and a non-empty
        // hiddenItemList, so the text and link show; on the hidden tab itself both stay gone.
        val isOfferHidden = _hasHiddenItem && _stateType != TeamListFragmentStateType.Hidden
        binding.description.isVisible = isOfferHidden
        binding.link.isVisible = isOfferHidden
    }

    override fun onItemListRetrieved(
        itemList: List<IItemLabel.Team>,
        hiddenItemList: List<IItemLabel.Team>,
        latestUnreadItem: TeamChannelItem?,
    ) {
        // Reads the current collapsed set so the new items are laid out with the sections the user
        // folded, without waiting for the collector in onViewCreated.
        val collapsed = _sharedViewModel.collapsedTeamIdSetFlow.value[_collapseKey].orEmpty()
        _adapter?.updateAllTeamItem(itemList, latestUnreadItem, collapsed)
        // Must be set before emptyView is made visible below. Showing the stub for the first time
        // inflates it, and its inflate listener calls updateEmptyView with this flag.
        _hasHiddenItem = hiddenItemList.isNotEmpty()
        val isEmpty = itemList.isEmpty()
        _binding.recyclerView.isVisible = !isEmpty
        _binding.emptyView.isVisible = isEmpty
        // Covers calls after the first inflation, when the listener no longer runs; before
        // inflation _emptyBinding is null and this does nothing.
        _emptyBinding?.let(::updateEmptyView)
    }

    override fun onEventRetrieved(event: TeamListViewModel.Event) {
        when (event) {
            is TeamListViewModel.Event.FocusUnread -> if (event.stateType == _stateType) {
                _adapter?.latestUnreadPosition?.let { _binding.recyclerView.smoothScrollToPosition(it) }
            }

            // This page does nothing for this event.
            TeamListViewModel.Event.ShowHiddenTab -> Unit
        }
    }

    override fun onListPaneTeamAdapterAction(action: ListPaneTeamAdapter.Action) {
        if (action is ListPaneTeamAdapter.Action.TeamSectionToggle) {
            // The new collapsed state is stored in the shared view model under this tab's key and
            // returns to the adapter through the collector set up in onViewCreated.
            _sharedViewModel.setTeamCollapsed(_collapseKey, action.teamId, action.isExpanded)
        }
        // Every action, section toggles included, is also passed to the parent; it is dropped when
        // no callback is found.
        _callback?.onTeamListTabItemAction(Action.AdapterAction(action))
    }

    fun onError(ex: Throwable) {
        activity?.showExceptionError(ex)
    }

    interface Callback : LiveCallback {
        fun onTeamListTabItemAction(action: Action)
    }

    companion object {
        private const val ARG_STATE_TYPE = "state_type"

        /**
         * The state type travels in the arguments, so it is still there when the fragment is
         * recreated from saved state.
         */
        fun newInstance(stateType: TeamListFragmentStateType) = TeamListTabItemFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_STATE_TYPE, stateType) }
        }
    }
}
