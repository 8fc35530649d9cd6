/*
 * Shows a dialog where the user picks bookmarks for one post and saves the choice. The channel,
 * post and optional thread ids come from the arguments. Search text and adapter taps go to the
 * view model, and each list it emits redraws the adapter. Save first asks the presenter to check
 * that the post exists, then shows a progress dialog and sends the selected ids; on success it
 * notifies the callback and dismisses. Errors close the progress dialog before showing the
 * exception, and every select or unselect refreshes whether save is enabled.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.FragmentApplyPostBookmarkBinding
import com.zalvono.dschat.ext.getIntOrNull
import com.zalvono.dschat.ext.getLongOrNull
import com.zalvono.dschat.ext.launchCollectInLifecycle
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.putNotNullLong
import com.zalvono.dschat.ext.sendBackPress
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.recycler.ApplyPostBookmarkItemAdapter
import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.viewmodel.ApplyPostBookmarkViewModel
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper
import com.zalvono.sylibx.webapi.extension.require
import javax.inject.Inject

class ApplyPostBookmarkDialogFragment : BaseDialogFragment(),
    IChatApiView,
    AlertDialogFragment.DismissCallbacks,
    CreateBookmarkDialogFragment.Callback {

    interface Callback : LiveCallback {
        fun onApplyPostBookmarkAction(action: Action)
    }

    sealed interface Action {
        data object BookmarkApplied : Action
    }

    @set:Inject
    lateinit var _factory: ApplyPostBookmarkViewModel.Factory

    @set:Inject
    var _apiPresenter: ChatApiPresenter by presenterBinding()

    private val _viewModel by viewModels<ApplyPostBookmarkViewModel> { _factory }

    private val _callback by liveCallback<Callback>()

    private var _binding by viewBinding<FragmentApplyPostBookmarkBinding>()

    /**
     * Post and channel ids are expected from newInstance; the thread id may be absent and is then
     * passed on as null.
     */
    private val _postId by unsafeLazy { (arguments?.getLongOrNull("post_id")).require() }
    private val _threadId by unsafeLazy { arguments?.getLongOrNull("thread_id") }
    private val _channelId by unsafeLazy { (arguments?.getIntOrNull("channel_id")).require() }

    /**
     * Null when the adapter is missing or of another type, so list updates are skipped rather than
     * failing.
     */
    private val _adapter: ApplyPostBookmarkItemAdapter?
        get() = _binding.recyclerView.adapter as? ApplyPostBookmarkItemAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = FragmentApplyPostBookmarkBinding.inflate(inflater, container, false)
        binding.setToolbar()
        binding.setSearchTextInputLayout()
        binding.setRecyclerView()
        // The setup helpers work on the local binding through their receiver, so they run before
        // _binding is assigned.
        _binding = binding
        return _binding.root
    }

    private fun FragmentApplyPostBookmarkBinding.setToolbar() {
        toolbar.setNavigationOnClickListener { sendBackPress() }
        toolbar.menu.findItem(R.id.save)?.let { item ->
            item.isEnabled = false
            item.setOnMenuItemClickListener {
                // onPostExistsCheckPassed is the success block, so nothing is applied unless the
                // presenter calls it back.
                _apiPresenter.checkPostExists(
                    this@ApplyPostBookmarkDialogFragment,
                    _channelId,
                    _postId,
                    _threadId,
                ) { onPostExistsCheckPassed() }
                // Returning true marks the click as handled.
                true
            }
        }
    }

    private fun FragmentApplyPostBookmarkBinding.setSearchTextInputLayout() {
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
                // do nothing
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // do nothing
            }

            override fun afterTextChanged(text: Editable?) {
                // A null Editable is skipped; any other change, including clearing the field,
                // sends the keyword.
                text ?: return
                val keyword = text.orEmpty()
                _viewModel.setSearchKeyword(keyword)
            }
        })
    }

    private fun FragmentApplyPostBookmarkBinding.setRecyclerView() {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManagerWrapper(context)
        recyclerView.adapter = ApplyPostBookmarkItemAdapter(::onApplyBookmarkItemAdapterAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emitted list is posted as one FullReplaceAndReset update carrying the whole list,
        // not a per-item change.
        _viewModel.applyBookmarkItemListStateFlow.launchCollectInLifecycle(viewLifecycleOwner) { list ->
            _adapter?.buildUpdate(this) { add(UpdateEvent.FullReplaceAndReset(list)) }
        }
    }

    private fun onApplyBookmarkItemAdapterAction(action: ApplyPostBookmarkItemAdapter.Action) {
        when (action) {
            is ApplyPostBookmarkItemAdapter.Action.CreateBookmark -> {
                // Without an attached activity, the create dialog is not shown and the tap does
                // nothing.
                activity?.let {
                    CreateBookmarkDialogFragment.newInstance(
                        CreateBookmarkDialogFragment.Mode.Create(
                            action.bookmarkName,
                        ),
                    ).tryShow(
                        it,
                        childFragmentManager,
                    )
                }
            }

            is ApplyPostBookmarkItemAdapter.Action.Select -> {
                selectBookmarkAndValidate(
                    bookmarkId = action.bookmarkId,
                )
            }

            is ApplyPostBookmarkItemAdapter.Action.Unselect -> {
                unselectBookmarkAndValidate(
                    bookmarkId = action.bookmarkId,
                )
            }
        }
    }

    /**
     * Only these two alert codes close this dialog; dismissing any other alert leaves it open.
     */
    override fun onDialogDismiss(requestCode: AlertRequestCode) {
        when (requestCode) {
            AlertRequestCode.POST_NOT_EXISTS,
            AlertRequestCode.NOT_IN_CHANNEL_OR_CHAT,
                -> {
                dismissAllowingStateLoss()
            }

            else -> Unit
        }
    }

    /**
     * The progress dialog is closed first, so the error is not shown behind it.
     */
    override fun onError(ex: Throwable) {
        dismissProgressDialog {
            showExceptionError(ex)
        }
    }

    private fun onPostExistsCheckPassed() {
        showProgressDialog(PROGRESS_REQUEST_APPLY_POST_BOOKMARK)

        // Sends a snapshot of the selected id set as it stands at this moment, turned into a list.
        _apiPresenter.applyPostBookmark(
            this,
            _postId,
            _viewModel.selectedBookmarkIdSetStateFlow.value.toList(),
        ) { onApplyBookmarkSent() }
    }

    private fun onApplyBookmarkSent() {
        // The callback may be null, and then the dialog just closes; when present, it is told
        // before the dismiss.
        dismissProgressDialog {
            _callback?.onApplyPostBookmarkAction(
                action = Action.BookmarkApplied,
            )
            dismissAllowingStateLoss()
        }
    }

    /**
     * A bookmark made in the child dialog is selected right away, which also refreshes the save
     * item; edits change nothing here.
     */
    override fun onCreateBookmarkAction(action: CreateBookmarkDialogFragment.Action) {
        when (action) {
            is CreateBookmarkDialogFragment.Action.Created -> {
                selectBookmarkAndValidate(
                    bookmarkId = action.bookmarkId,
                )
            }

            CreateBookmarkDialogFragment.Action.Edited -> {
                // do nothing
            }
        }
    }

    private fun updateSaveMenuItemState() {
        // If the menu has no save item, nothing happens.
        _binding.toolbar.menu.findItem(R.id.save)?.let { item ->
            item.isEnabled = _viewModel.isSelectedDirty()
        }
    }

    private fun selectBookmarkAndValidate(bookmarkId: Long) {
        _viewModel.selectBookmark(bookmarkId)
        updateSaveMenuItemState()
    }

    private fun unselectBookmarkAndValidate(bookmarkId: Long) {
        _viewModel.unselectBookmark(bookmarkId)
        updateSaveMenuItemState()
    }

    companion object {
        /**
         * Request code given to showProgressDialog when the apply request starts.
         */
        private const val PROGRESS_REQUEST_APPLY_POST_BOOKMARK = 0

        const val ARG_BOOKMARK_ID_LIST = "bookmark_id_list"

        fun newInstance(
            channelId: Int,
            postId: Long,
            threadId: Long?,
            bookmarkIdList: List<Long>,
        ): ApplyPostBookmarkDialogFragment = ApplyPostBookmarkDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("channel_id", channelId)
                putLong("post_id", postId)
                putLongArray(ARG_BOOKMARK_ID_LIST, bookmarkIdList.toLongArray())
                // A null threadId goes through putNotNullLong, and _threadId reads this key with
                // getLongOrNull, so it can come back null.
                putNotNullLong("thread_id", threadId)
            }
        }
    }
}
