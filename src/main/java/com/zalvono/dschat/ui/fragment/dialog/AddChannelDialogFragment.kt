/*
 * Shows a filterable list of channels, optionally scoped to a team, where the user can enter a
 * channel or join it first. AddChannelPresenter streams the items into AddChannelAdapter, and
 * ChatApiPresenter sends join requests. Either a list click or the bottom sheet's action leads to
 * enterOrJoinChannel. A successful join ends in onChannelJoinSent, which reports Action.Enter to
 * the callback and closes the dialog. The filter keyword survives recreation because it is saved
 * in the instance state and restored in onCreate, before onCreateView writes it back into the
 * field.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvono.dschat.data.model.item.add.AddChannelItem
import com.zalvono.dschat.databinding.FragmentAddChannelBinding
import com.zalvono.dschat.ext.getLongOrNull
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.putNotNullLong
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.flexiable.AddChannelAdapter
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddChannelActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.mvpview.fragment.IAddChannelMvpView
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.fragment.AddChannelPresenter
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper
import javax.inject.Inject

class AddChannelDialogFragment : BaseDialogFragment(), AddChannelActionBottomSheetDialogFragment.Callback, IAddChannelMvpView, IChatApiView {

    companion object {

        private const val TAG = "AddChannelDialogFragment"
        private const val KEY_KEYWORD = "keyword"
        private const val PROGRESS_REQUEST_ADD_CHANNEL = 1

        /**
         * The team id is stored under "team_id", the same key that _teamId reads back with
         * getLongOrNull.
         */
        fun newInstance(teamId: Long? = null): AddChannelDialogFragment {
            return AddChannelDialogFragment().apply {
                arguments = Bundle().apply {
                    putNotNullLong("team_id", teamId)
                }
            }
        }
    }

    /**
     * Results sent to Callback; Enter carries the channel id once the user is already a member or
     * the join request has been sent.
     */
    sealed class Action {

        data class Enter(val channelId: Int) : Action()
    }

    interface Callback : LiveCallback {

        fun onAddChannelDialogAction(action: Action)
    }

    @set:Inject
    var _apiPresenter: ChatApiPresenter by presenterBinding()

    @set:Inject
    var _presenter: AddChannelPresenter by presenterBinding()

    private var _binding: FragmentAddChannelBinding by viewBinding()

    /**
     * Read once, on first access; a missing argument gives null, which is passed as is to
     * flowOnChannelItemList.
     */
    private val _teamId by unsafeLazy {
        arguments?.getLongOrNull("team_id")
    }

    /**
     * Current filter text: restored in onCreate, updated by the text watcher and written back in
     * onSaveInstanceState.
     */
    private var _keyword = ""

    private val _callback: Callback? by liveCallback<Callback>()

    /**
     * Resolved through the RecyclerView each time, so it is null when the adapter is anything
     * other than an AddChannelAdapter.
     */
    private val _addChannelAdapter: AddChannelAdapter?
        get() = _binding.recyclerView.adapter as? AddChannelAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation there is no saved state, so the keyword stays empty.
        savedInstanceState?.let {
            _keyword = it.getString(KEY_KEYWORD)
                ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // setRecyclerView must run before the adapter lookup below, because it is the step that
        // creates AddChannelAdapter.
        _binding = FragmentAddChannelBinding.inflate(inflater, container, false).apply {
            setToolbar(this)
            setRecyclerView(this)
            setFilter(this)
        }

        // Forwards the adapter's filter events to the presenter.
        _addChannelAdapter?.let {
            _presenter.flowOnAdapterFilterEvent(it.filterEventStateFlow)
        }

        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _presenter.flowOnChannelItemList(_teamId)

        _binding.filter.requestFocus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_KEYWORD, _keyword)
    }

    private fun setToolbar(binding: FragmentAddChannelBinding) {
        binding.toolbar.apply {
            setNavigationOnClickListener {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun setRecyclerView(binding: FragmentAddChannelBinding) {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManagerWrapper(context)
            // Each click event carries a position; clicks whose item is not an AddChannelItem are
            // ignored.
            adapter = AddChannelAdapter {
                val item = _addChannelAdapter?.get(it.position) as? AddChannelItem
                    ?: return@AddChannelAdapter

                when (it) {
                    is AddChannelAdapter.ClickEvent.EnterOrJoinClick -> {
                        enterOrJoinChannel(item.info.channelId, item.isJoined)
                    }
                    is AddChannelAdapter.ClickEvent.ActionBottomSheetClick -> {
                        // Member counts are fetched first; the result comes back in
                        // onChannelMemberCountRetrieved, which opens the action sheet.
                        _presenter.fetchChannelMember(item)
                    }
                }
            }
        }
    }

    private fun setFilter(binding: FragmentAddChannelBinding): TextWatcher = binding.filter.run {

        // The text is set before the watcher is attached, so a restored keyword does not filter
        // here; onItemListRetrieved applies it once items exist.
        setText(_keyword)

        val watcher = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each edit stores the keyword and re-filters the adapter with it.
            override fun afterTextChanged(s: Editable?) {
                _keyword = s.toString()
                _addChannelAdapter?.filterItem(_keyword)
            }
        }

        addTextChangedListener(watcher)
        watcher
    }

    override fun onItemListRetrieved(itemList: List<AddChannelItem>) {
        _addChannelAdapter?.updateAllItem(itemList)

        // A fresh list replaces all items, so a non-blank filter is applied again; for example, a
        // restored "dev" filters the new list at once, while blank text leaves it unfiltered.
        _binding.filter.text?.let {
            if (!it.isBlank()) {
                _addChannelAdapter?.filterItem(it.toString())
            }
        }
    }

    override fun onChannelMemberCountRetrieved(memberCount: Int, groupCount: Int, item: AddChannelItem) {
        // Without an attached activity, no sheet is shown.
        activity?.let {
            AddChannelActionBottomSheetDialogFragment.newInstance(item.info, item.visibleType, item.belongTeamName, memberCount, groupCount, item.description, item.isJoined, item.createTime)
                .tryShow(it, childFragmentManager)
        }
    }

    override fun onShowItemList() {
        _binding.recyclerView.visibility = View.VISIBLE
        _binding.emptyView.visibility = View.GONE
    }

    override fun onHideItemList() {
        _binding.recyclerView.visibility = View.GONE
        _binding.emptyView.visibility = View.VISIBLE
    }

    override fun onProgressCancelRequest(requestId: Int?) {
        super.onProgressCancelRequest(requestId)
        // Only the add-channel progress id cancels the pending join call; other ids are ignored.
        when (requestId) {
            PROGRESS_REQUEST_ADD_CHANNEL -> _apiPresenter.cancelDisposable("set_channel_is_join")
        }
    }

    override fun onError(ex: Throwable) {
        // The progress dialog is closed before the error is shown.
        dismissProgressDialog {
            showExceptionError(ex)
        }
    }

    override fun onAddChannelBottomSheetAction(action: AddChannelActionBottomSheetDialogFragment.Action) {
        when (action) {
            is AddChannelActionBottomSheetDialogFragment.Action.EnterOrJoin -> enterOrJoinChannel(action.channelId, action.isJoined)
        }
    }

    private fun enterOrJoinChannel(channelId: Int, isJoined: Boolean) {
        // A non-member sees a progress dialog while the join is sent; the reply arrives in
        // onChannelJoinSent or onError. A member skips straight to the entered path.
        if (!isJoined) {
            showProgressDialog(PROGRESS_REQUEST_ADD_CHANNEL)
            _apiPresenter.joinChannel(channelId)
        } else {
            onChannelJoinSent(channelId)
        }
    }

    override fun onChannelJoinSent(channelId: Int) {
        // The callback may be null, but the dialog is dismissed either way.
        dismissProgressDialog {
            _callback?.onAddChannelDialogAction(Action.Enter(channelId))
            dismissAllowingStateLoss()
        }
    }
}
