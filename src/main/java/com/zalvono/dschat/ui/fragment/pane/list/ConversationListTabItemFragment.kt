/*
 * The presenter subscribes to the parent fragment's view model in onViewCreated and reports back
 * through onItemListRetrieved and onSharedEventRetrieved. Adapter actions are wrapped in
 * Action.AdapterAction and handed to the Callback from liveCallback, if one is present. An empty
 * tab inflates a stub whose text and link offer the hidden tab, but only when this tab has hidden
 * items and is not itself the Hidden tab. The state type comes from the fragment arguments, so
 * instances must be built with newInstance.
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
import com.zalvono.dschat.data.model.item.conversation.ConversationItem
import com.zalvono.dschat.databinding.FragmentListTabItemConversationBinding
import com.zalvono.dschat.databinding.ItemEmptyViewBinding
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.recycler.ListPaneConversationAdapter
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.ConversationListFragmentStateType
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.mvpview.fragment.IConversationListTabItemMvpView
import com.zalvono.dschat.ui.presenter.fragment.ConversationListTabItemPresenter
import com.zalvono.dschat.ui.viewmodel.ConversationListViewModel
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper
import javax.inject.Inject

/**
 * One page of the conversation list: the conversations of one tab, taken from the parent
 * [ConversationListFragment]'s shared [ConversationListViewModel] by the presenter.
 */
class ConversationListTabItemFragment : BaseListFragment(), IConversationListTabItemMvpView {

    sealed interface Action {
        data class AdapterAction(val action: ListPaneConversationAdapter.Action) : Action
    }

    @Inject
    lateinit var _accountManager: AccountManager

    @set:Inject
    var _presenter: ConversationListTabItemPresenter by presenterBinding()

    /**
     * Scoped to the parent fragment, so every tab page shares one view model and its event flow.
     * requireParentFragment throws if this fragment is not hosted inside another fragment.
     */
    private val _sharedViewModel: ConversationListViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private var _binding: FragmentListTabItemConversationBinding by viewBinding()

    private val _callback: Callback? by liveCallback()

    /**
     * Resolved on first use. requireNotNull throws IllegalArgumentException when the argument is
     * missing.
     */
    private val _stateType: ConversationListFragmentStateType by unsafeLazy {
        requireNotNull(arguments?.let { BundleCompat.getParcelable(it, ARG_STATE_TYPE, ConversationListFragmentStateType::class.java) })
    }

    /**
     * Looked up from the view on each access, so it is null whenever the recycler holds no adapter
     * of this type.
     */
    private val _adapter: ListPaneConversationAdapter? get() = _binding.recyclerView.adapter as? ListPaneConversationAdapter

    /**
     * Set on each list delivery, and read whenever the empty view is bound or refreshed.
     */
    private var _hasHiddenItem = false

    /**
     * Null until the empty stub inflates. It is reset for every new view, so a binding from an
     * earlier view is never updated.
     */
    private var _emptyBinding: ItemEmptyViewBinding? = null

    override fun onCreateListView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentListTabItemConversationBinding.inflate(inflater, container, false).also { binding ->
            binding.recyclerView.layoutManager = LinearLayoutManagerWrapper(binding.root.context)
            binding.recyclerView.adapter = ListPaneConversationAdapter { _callback?.onConversationListTabItemAction(Action.AdapterAction(it)) }
            // The empty view is bound only when the stub inflates, which first happens when
            // onItemListRetrieved makes it visible.
            binding.emptyView.setOnInflateListener { _, view -> bindEmptyView(ItemEmptyViewBinding.bind(view)) }
            _emptyBinding = null
        }
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both subscriptions start here, after the view exists, because their results write to
        // _binding.
        _presenter.flowOnItemList(_stateType, _sharedViewModel)
        _presenter.flowOnSharedEvent(_sharedViewModel.eventSharedFlow)
    }

    private fun bindEmptyView(binding: ItemEmptyViewBinding) {
        _emptyBinding = binding
        binding.title.isVisible = false
        binding.description.setText(R.string.hidden_items_hidden)
        binding.link.setText(R.string.view)
        // The link emits ShowHiddenTab on the shared view model for other listeners. This page
        // ignores that event itself.
        binding.link.setOnClickListener { _sharedViewModel.emitEvent(ConversationListViewModel.Event.ShowHiddenTab) }
        // Refreshed at once because the list, and with it _hasHiddenItem, may have arrived before
        // the stub inflated.
        updateEmptyView(binding)
    }

    /** A tab whose items are all hidden offers the hidden tab; an empty tab shows just the icon. */
    private fun updateEmptyView(binding: ItemEmptyViewBinding) {
        // For example, a tab with hidden items shows the text and link, but the Hidden tab never
        // does, and a tab without hidden items shows only the icon.
        val isOfferHidden = _hasHiddenItem && _stateType != ConversationListFragmentStateType.Hidden
        binding.description.isVisible = isOfferHidden
        binding.link.isVisible = isOfferHidden
    }

    override fun onItemListRetrieved(
        itemList: List<IItemLabel.Conversation>,
        hiddenItemList: List<IItemLabel.Conversation>,
        latestUnreadItem: ConversationItem?,
    ) {
        _adapter?.updateItemList(itemList, latestUnreadItem)
        // Updated before the empty view is refreshed below, since the refresh reads it.
        _hasHiddenItem = hiddenItemList.isNotEmpty()
        val isEmpty = itemList.isEmpty()
        _binding.recyclerView.isVisible = !isEmpty
        // Making the stub visible inflates it the first time, and that inflation calls
        // bindEmptyView.
        _binding.emptyView.isVisible = isEmpty
        // Refreshes only an empty view that has already inflated. On first inflation,
        // bindEmptyView does its own refresh.
        _emptyBinding?.let(::updateEmptyView)
    }

    override fun onSharedEventRetrieved(event: ConversationListViewModel.Event) {
        when (event) {
            is ConversationListViewModel.Event.FocusUnread -> if (event.stateType == _stateType) {
                // No scroll happens when there is no unread item or it is no longer in the list.
                _adapter?.latestUnreadPosition?.let { _binding.recyclerView.smoothScrollToPosition(it) }
            }

            // Nothing to do on this page.
            ConversationListViewModel.Event.ShowHiddenTab -> Unit
        }
    }

    fun onError(ex: Throwable) {
        // Does nothing once the fragment is no longer attached to an activity.
        activity?.showExceptionError(ex)
    }

    interface Callback : LiveCallback {
        fun onConversationListTabItemAction(action: Action)
    }

    companion object {
        private const val ARG_STATE_TYPE = "state_type"

        /**
         * The only place the argument that _stateType requires is written.
         */
        fun newInstance(stateType: ConversationListFragmentStateType) = ConversationListTabItemFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_STATE_TYPE, stateType) }
        }
    }
}
