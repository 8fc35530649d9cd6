/*
 * Dialog in which the user picks channels as chips, forwards a post to them, and reports the
 * result to a parent callback. ForwardPresenter supplies the joined channels to the ForwardAdapter
 * and observes the adapter's filter state. Typed text filters the list, and every chip change
 * updates the adapter's exclusions, the send item and the dirty flag. Sending shows a progress
 * dialog and calls ChatApiPresenter.forwardPost, and the result comes back through
 * onForwardPostSent or onError. A partial failure keeps channel ids for a retry, and those ids
 * survive recreation through saved state.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.forEach
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.exception.ForwardException
import com.zalvono.dschat.databinding.FragmentForwardBinding
import com.zalvono.dschat.ext.deleteNewLineIfExists
import com.zalvono.dschat.ext.getIntOrNull
import com.zalvono.dschat.ext.getLongOrNull
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.sendBackPress
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.recycler.ForwardAdapter
import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.mvpview.fragment.IForwardMvpView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.fragment.ForwardPresenter
import com.zalvono.dschat.ui.state.channel.forward.ForwardChannelInfo
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.dirty.IDirtyCheckPlugin
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class ForwardDialogFragment :
    BaseDialogFragment(),
    IForwardMvpView,
    IChatApiView,
    IDirtyCheckPlugin,
    AlertDialogFragment.DismissCallbacks,
    AlertDialogFragment.ClickCallbacks {

    /**
     * Outcome passed to the parent: Enter carries the single channel forwarded to, and Done is
     * sent when there were several.
     */
    sealed interface Action {
        data class Enter(val channelId: Int) : Action

        data object Done : Action
    }

    interface Callback : LiveCallback {
        fun onForwardAction(action: Action)
    }

    @Inject
    lateinit var _userEntry: UserEntry

    @set:Inject
    var _apiPresenter: ChatApiPresenter by presenterBinding()

    @set:Inject
    var _presenter: ForwardPresenter by presenterBinding()

    private var _binding: FragmentForwardBinding by viewBinding()

    private val _callback by liveCallback<Callback>()

    /**
     * Read lazily from the arguments written by newInstance; a missing key makes requireNotNull
     * throw on first use.
     */
    private val postId: Long by unsafeLazy { requireNotNull(arguments?.getLongOrNull("post_id")) { } }

    /**
     * Required in the same way as postId, and handed to flowOnJoinedChannelList in onViewCreated.
     */
    private val excludeChannelId: Int by unsafeLazy { requireNotNull(arguments?.getIntOrNull("channel_id")) { } }

    /**
     * Channel ids kept for a retry: set in onError, then used and cleared by the
     * FORWARD_PARTIAL_SUCCEED button handler.
     */
    private var _forwardChannelIdList: List<Int>? = null

    override val dialogThemeRes: Int by unsafeLazy { R.style.Theme_App_DialogWhenLarge_FilledBoxChip }

    /**
     * Null when the RecyclerView holds no ForwardAdapter, so every caller uses a safe call.
     */
    private val adapter: ForwardAdapter?
        get() = _binding.recyclerView.adapter as? ForwardAdapter

    private val chipList: List<ForwardChannelInfo>
        get() = _binding.chipGroupInputView.getChipList()

    /**
     * True while at least one chip is selected, and used by the dirty check on back press.
     */
    override val isDirtyStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(value = false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores pending retry ids after recreation; stays null on a fresh start.
        _forwardChannelIdList = savedInstanceState?.getIntegerArrayList(ARG_FORWARD_CHANNEL_ID_LIST)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = with(FragmentForwardBinding.inflate(inflater, container, false)) {
        // Listeners set up by these helpers read _binding only when they fire, which is after the
        // assignment below.
        setToolbar()
        setChipGroupInputView()
        setRecyclerView()
        _binding = this
        _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding.chipGroupInputView.autoCompleteTextView.requestFocus()

        adapter?.let {
            // Lets the presenter observe the adapter's filter state for as long as this view
            // exists.
            _presenter.flowOnAdapterFilterEvent(it.filterEventStateFlow)
        }

        _presenter.flowOnJoinedChannelList(excludeChannelId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved only when a retry list exists; it is copied into an ArrayList because
        // putIntegerArrayList requires one.
        _forwardChannelIdList?.let {
            outState.putIntegerArrayList(ARG_FORWARD_CHANNEL_ID_LIST, ArrayList(it))
        }
    }

    private fun FragmentForwardBinding.setToolbar() {
        toolbar.setNavigationOnClickListener {
            sendBackPress()
        }

        toolbar.menu.forEach { item ->
            if (item.itemId == R.id.send) {
                // Disabled at start; updateChipListAndSendMenuItem enables it once a chip exists.
                item.isEnabled = false
                item.setOnMenuItemClickListener {
                    // Maps each selected chip to its channelId, so chips for channels 3 and 8
                    // forward to [3, 8].
                    forwardAndShowProgress(channelIdList = _binding.chipGroupInputView.getChipList<ForwardChannelInfo, Int> {
                        it.channelId
                    })

                    true
                }
            }
        }
    }

    private fun FragmentForwardBinding.setChipGroupInputView() {
        chipGroupInputView.setOnChipAddedListener {
            updateChipListAndSendMenuItem(this)
        }

        chipGroupInputView.setOnChipRemovedListener {
            updateChipListAndSendMenuItem(this)
        }

        chipGroupInputView.autoCompleteTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                s?.deleteNewLineIfExists()
                // Every text change refilters the list with the current text, including empty
                // text.
                adapter?.buildUpdateWithoutDiffUtil {
                    add(UpdateEvent.Filter(keyword = s.orEmpty()))
                }
            }
        })
    }

    private fun updateChipListAndSendMenuItem(binding: FragmentForwardBinding) {
        // Reads the chips once, so the adapter, the menu item and the dirty flag all see the same
        // list.
        val chipList = chipList

        adapter?.buildUpdateWithoutDiffUtil {
            add(UpdateEvent.Exclude(itemList = chipList))
        }

        binding.toolbar.menu.findItem(R.id.send)?.let {
            // Send is enabled only with at least one chip, so removing the last chip disables it
            // again.
            it.isEnabled = chipList.isNotEmpty()
        }

        isDirtyStateFlow.update { chipList.isNotEmpty() }
    }

    private fun FragmentForwardBinding.setRecyclerView() {
        recyclerView.adapter = ForwardAdapter(
            this@ForwardDialogFragment,
            _userEntry
        ) { action ->
            when (action) {
                is ForwardAdapter.Action.Click -> {
                    // Does nothing when the position has no item.
                    adapter?.get(action.position)?.let {
                        chipGroupInputView.addRemovableChip(chip = it)
                    }
                }
            }
        }
        recyclerView.layoutManager = LinearLayoutManagerWrapper(activity)
        recyclerView.setHasFixedSize(true)
    }

    override fun onChannelListRetrieved(channelList: List<ForwardChannelInfo>) {
        // Replace, filter and exclude are queued in this order, so a reload still applies the
        // typed keyword and hides the selected chips.
        adapter?.buildUpdateWithoutDiffUtil {
            add(UpdateEvent.FullReplaceAndReset(itemList = channelList))

            _binding.chipGroupInputView.autoCompleteTextView.text.orEmpty().let {
                // Blank text adds no filter, so the full list shows.
                if (it.isNotBlank()) add(UpdateEvent.Filter(keyword = it))
            }

            add(UpdateEvent.Exclude(itemList = chipList))
        }
    }

    override fun onHideItemList() {
        _binding.recyclerView.visibility = View.GONE
        _binding.emptyView.visibility = View.VISIBLE
    }

    override fun onShowItemList() {
        _binding.recyclerView.visibility = View.VISIBLE
        _binding.emptyView.visibility = View.GONE
    }

    override fun onProgressCancelRequest(requestId: Int?) {
        super.onProgressCancelRequest(requestId)
        when (requestId) {
            // Cancelling the forward progress dialog cancels the request by its disposable name.
            PROGRESS_REQUEST_FORWARD -> _apiPresenter.cancelDisposable(dpName = "forward_message")
        }
    }

    override fun onForwardPostSent(channelIdList: List<Int>) {
        dismissProgressDialog {
            // Several targets end with Done and exactly one opens that channel through Enter; an
            // empty list sends nothing, but the dialog still closes.
            if (channelIdList.size > 1) {
                _callback?.onForwardAction(Action.Done)
            } else {
                channelIdList.firstOrNull()?.let {
                    _callback?.onForwardAction(Action.Enter(it))
                }
            }

            dismissAllowingStateLoss()
        }
    }

    override fun onError(ex: Throwable) {
        dismissProgressDialog {
            showExceptionError(ex) {
                // On a partial failure, nonFailedChannelIdList is kept for a later positive click
                // on the FORWARD_PARTIAL_SUCCEED alert.
                if (it is ForwardException.PartialUnableSend) {
                    _forwardChannelIdList = it.nonFailedChannelIdList
                }
                false
            }
        }
    }

    override fun onDialogDismiss(requestCode: AlertRequestCode) {
        when (requestCode) {
            // Closing the forward-failed alert also closes this dialog.
            AlertRequestCode.FORWARD_FAILED -> dismissAllowingStateLoss()

            else -> {}
        }
    }

    override fun onDirtyCheckBackPressed(isDirty: Boolean) {
        when {
            // With chips selected, a confirmation alert is shown; otherwise the dialog closes at
            // once. The elvis returns skip the alert if the activity is gone.
            isDirty && activity != null -> {
                AlertDialogFragment.TemplateBuilder(activity ?: return)
                    .buildDirtyCheck()
                    .tryShow(activity ?: return, childFragmentManager)
            }

            else -> dismissAllowingStateLoss()
        }
    }

    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        when (requestCode) {
            AlertRequestCode.DIRTY_CHECK -> {
                when (buttonType) {
                    AlertDialogFragment.TYPE_POSITIVE -> {
                        // Positive confirms discarding the selection and closes the dialog.
                        dismissAllowingStateLoss()
                    }
                }
            }

            AlertRequestCode.FORWARD_PARTIAL_SUCCEED -> {
                when (buttonType) {
                    AlertDialogFragment.TYPE_POSITIVE -> {
                        _forwardChannelIdList?.let {
                            // Retries with the stored ids; any other button skips the retry.
                            forwardAndShowProgress(channelIdList = it)
                        }
                    }
                }

                // Cleared after any button, so the same list is neither retried again nor saved.
                _forwardChannelIdList = null
            }

            else -> {}
        }
    }

    private fun forwardAndShowProgress(channelIdList: List<Int>) {
        // The progress dialog uses PROGRESS_REQUEST_FORWARD, so cancelling it reaches
        // onProgressCancelRequest with that id.
        showProgressDialog(requestId = PROGRESS_REQUEST_FORWARD)
        _apiPresenter.forwardPost(postId = postId, channelIdList = channelIdList)
    }

    companion object {
        private val TAG: String = ForwardDialogFragment::class.simpleName.orEmpty()

        private const val ARG_FORWARD_CHANNEL_ID_LIST = "forward_channel_id_list"

        private const val PROGRESS_REQUEST_FORWARD = 1

        @JvmStatic
        fun newInstance(postId: Long, channelId: Int) = ForwardDialogFragment().apply {
            arguments = Bundle().apply {
                putLong("post_id", postId)
                putInt("channel_id", channelId)
            }
        }
    }
}
