/*
 * Runs the share screen: an upload strip, a message box with user mentions, a chip input for
 * target channels and a channel list, all backed by the activity-scoped ShareExtensionViewModel.
 * onCreateView builds the widgets and fills them from the view model before wiring listeners, and
 * every later edit is written back to it. onViewCreated then observes the view model's state,
 * which drives the list, upload strip and layout. A Send event calls the presenter's sharePost and
 * finishes the activity on completion. Errors and alert dialog callbacks handle retrying a partial
 * send and closing after a failed one.
 */
package com.zalvono.dschat.ui.fragment.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.Common
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.exception.ShareExtensionException
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.databinding.FragmentShareExtensionBinding
import com.zalvono.dschat.ext.deleteNewLineIfExists
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.AutocompleteAdapter
import com.zalvono.dschat.ui.adapter.recycler.FileUploadAdapter
import com.zalvono.dschat.ui.adapter.recycler.ShareAdapter
import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent
import com.zalvono.dschat.ui.fragment.BaseFragment
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.state.channel.share.ShareChannelInfo
import com.zalvono.dschat.ui.state.upload.UploadElement
import com.zalvono.dschat.ui.state.user.MentionUserListPayload
import com.zalvono.dschat.ui.viewmodel.ShareExtensionViewModel
import com.zalvono.dschat.ui.viewmodel.delegate.fileIdSet
import com.zalvono.dschat.ui.viewmodel.delegate.message
import com.zalvono.dschat.util.MentionUtil
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.widget.chip.RemovableChip
import com.zalvono.dschat.widget.decoration.SpaceItemDecoration
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper
import javax.inject.Inject
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Implements the error view, chat API view and alert dialog click and dismiss callbacks, so the
 * presenter and the dialogs call back into this fragment.
 */
class ShareExtensionFragment :
    BaseFragment(),
    IMvpViewError,
    IChatApiView,
    AlertDialogFragment.ClickCallbacks,
    AlertDialogFragment.DismissCallbacks {
    // region Inject

    @Inject
    lateinit var _accountManager: AccountManager

    // Attaches the presenter on view creation and detaches it on view destruction
    @set:Inject
    var _apiPresenter: ChatApiPresenter by object : ReadWriteProperty<Fragment, ChatApiPresenter> {
        // Holds the injected presenter; it stays null until injection sets it.
        private var _presenter: ChatApiPresenter? = null

        // The listener is registered while the fragment is being constructed, so it is in place
        // before any view lifecycle event fires.
        init {
            this@ShareExtensionFragment
                .addOnEventChangedListener(ChatApiPresenter::class) { event ->
                    when (event) {
                        FragmentPresenterLifecycleEvent.ANY -> Unit
                        FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                            _presenter?.attachView(this@ShareExtensionFragment)
                        }
                        FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                            // If injection never happened, _presenter is still null and both
                            // detachView and cancelAll are skipped.
                            _presenter?.let { presenter ->
                                presenter.detachView()
                                presenter.cancelAll()
                            }
                        }
                    }
                }
        }

        // Reading the property before injection throws IllegalArgumentException through
        // requireNotNull.
        override fun getValue(thisRef: Fragment, property: KProperty<*>): ChatApiPresenter =
            requireNotNull(_presenter) {}

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: ChatApiPresenter) {
            // INITIALIZED is the lowest lifecycle state above DESTROYED, so only an assignment
            // made after destruction is dropped.
            if (this@ShareExtensionFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                _presenter = value
            }
        }
    }

    // endregion

    // region Property

    private var _binding: FragmentShareExtensionBinding by viewBinding()

    /**
     * activityViewModels gives the host activity's instance, so the message, chips and keyword
     * outlive this fragment's view and can be restored into a new one.
     */
    private val _parentViewModel: ShareExtensionViewModel by activityViewModels()

    /**
     * Read from the chip widget on every access; nothing is cached.
     */
    private val _chipList: List<ShareChannelInfo>
        get() = _binding.chipGroupInputView.getChipList()

    /**
     * The safe cast yields null when no adapter of this type is set, which is why callers use ?.
     */
    private val _fileUploadAdapter: FileUploadAdapter?
        get() = _binding.recyclerViewUpload.adapter as? FileUploadAdapter

    private val _shareAdapter: ShareAdapter?
        get() = _binding.recyclerViewShare.adapter as? ShareAdapter

    private val _autocompleteAdapter: AutocompleteAdapter?
        get() = _binding.inputMessage.adapter as? AutocompleteAdapter

    /**
     * Each access builds a new decoration instance.
     */
    private val _uploadItemDecoration: SpaceItemDecoration
        get() = SpaceItemDecoration(context, 0, SpaceItemDecoration.GapSize.Resource(R.dimen.post_content_vertical_gap))

    // endregion

    // region Override Function

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // All four setups run on the new binding before it is returned, so the widgets exist
        // before onViewCreated starts observing.
        _binding = FragmentShareExtensionBinding.inflate(inflater, container, false).also {
            setRecyclerViewUpload(it)
            setInputMessage(it)
            setChipGroupInputView(it)
            setRecyclerViewShare(it)
        }

        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each observer is tied to viewLifecycleOwner and stops at view destruction; the
        // StateFlows are turned into LiveData to share that lifecycle handling.
        _parentViewModel.infoListStateFlow
            .asLiveData()
            .observe(viewLifecycleOwner, ::onInfoListStateRetrieved)

        _parentViewModel.userMentionListLiveData
            .observe(viewLifecycleOwner, ::onUserMentionListPayloadRetrieved)

        _parentViewModel.uploadElementListStateFlow
            .asLiveData()
            .observe(viewLifecycleOwner, ::onUploadElementListRetrieved)

        _parentViewModel.eventLiveData
            .observe(viewLifecycleOwner, ::onEventReceived)

        _parentViewModel.isChipExistsStateFlow
            .asLiveData()
            .observe(viewLifecycleOwner, ::onIsChipExistsRetrieved)
    }

    // endregion

    // region Private Function

    private fun setRecyclerViewUpload(binding: FragmentShareExtensionBinding) = binding.recyclerViewUpload.also {
        setCommonAttribute(it, RecyclerView.HORIZONTAL)

        val decoration = _uploadItemDecoration
        // The decoration is added only if no SpaceItemDecoration is present, so the gap does not
        // stack when setup runs again on the same RecyclerView.
        if ((0 until it.itemDecorationCount).none { index -> it.getItemDecorationAt(index) is SpaceItemDecoration }) {
            it.addItemDecoration(decoration)
        }

        it.adapter =
            FileUploadAdapter(
                _fragment = this,
                _accountManager = _accountManager,
                _mode = FileUploadAdapter.Mode.Share,
                _callback = { /* Actions are ignored here */ }
            )
    }

    private fun setInputMessage(binding: FragmentShareExtensionBinding) = binding.inputMessage.also {
        // The stored message is set before any text listener is added, so restoring it does not
        // write it back through setMessage.
        it.setText(_parentViewModel.message)

        it.setAdapter(AutocompleteAdapter(binding.root.context, this, _accountManager.userEntry))

        // Only a ChatUserEntity selection inserts a mention span; any other item type is ignored.
        it.setOnItemClickListener { parent, _, position, _ ->
            val selectedItem = parent.getItemAtPosition(position) as? ChatUserEntity ?: return@setOnItemClickListener

            MentionUtil.createUserMentionImageSpanInTextView(binding.inputMessage, selectedItem)
        }

        // The mention watcher is added before the listener that saves the message, so it sees each
        // edit first.
        it.addTextChangedListener(MentionUtil.TextChangeWatcher(it))

        it.addTextChangedListener(afterTextChanged = { message ->
            _parentViewModel.setMessage(message.orEmpty())
        })
    }

    private fun setChipGroupInputView(binding: FragmentShareExtensionBinding) = binding.chipGroupInputView.also {
        // Saved chips are added before the chip listeners exist, so restoring them does not call
        // setChipList again.
        _parentViewModel.getChipList().iterator().forEach { chip ->
            binding.chipGroupInputView.addRemovableChip(chip)
        }

        it.autoCompleteTextView.setText(_parentViewModel.searchKeyword)

        it.setOnChipAddedListener {
            // Both add and remove push the whole current chip list to the view model, not just the
            // change.
            _parentViewModel.setChipList(_chipList)
        }

        it.setOnChipRemovedListener {
            _parentViewModel.setChipList(_chipList)
        }

        it.autoCompleteTextView.addTextChangedListener(afterTextChanged = { searchKeyword ->
            searchKeyword?.deleteNewLineIfExists()

            _parentViewModel.setSearchKeyword(searchKeyword.orEmpty())
        })
    }

    private fun setRecyclerViewShare(binding: FragmentShareExtensionBinding) = binding.recyclerViewShare.also {
        setCommonAttribute(it, RecyclerView.VERTICAL)

        it.adapter = ShareAdapter(
            fragment = this,
            userEntry = _accountManager.userEntry,
            _callback = ::onShareAdapterAction
        )
    }

    private fun setCommonAttribute(it: RecyclerView, orientation: Int) {
        it.layoutManager = LinearLayoutManagerWrapper(it.context, orientation)
        it.setHasFixedSize(true)
    }

    /**
     * None hides only the empty view and leaves the list's visibility as it was; Exists shows the
     * list and replaces its contents.
     */
    private fun onInfoListStateRetrieved(infoListState: ShareExtensionViewModel.InfoListState) = when (infoListState) {
        is ShareExtensionViewModel.InfoListState.None -> {
            _binding.emptyView.isGone = true
        }
        is ShareExtensionViewModel.InfoListState.Empty -> {
            showShareChannelInfoList()
        }
        is ShareExtensionViewModel.InfoListState.Exists -> {
            hideShareChannelInfoList()
            _shareAdapter?.buildUpdate(viewLifecycleOwner) {
                add(UpdateEvent.FullReplaceAndReset(infoListState.itemList))
            }
        }
    }

    /**
     * Shows the empty view and hides the channel list; used for the Empty state.
     */
    private fun showShareChannelInfoList() {
        _binding.emptyView.isVisible = true
        _binding.recyclerViewShare.isGone = true
    }

    private fun hideShareChannelInfoList() {
        _binding.emptyView.isGone = true
        _binding.recyclerViewShare.isVisible = true
    }

    private fun onUserMentionListPayloadRetrieved(payload: MentionUserListPayload) {
        // The second list passed to the adapter is always empty here.
        _autocompleteAdapter?.setActivatedHumanList(payload.userMentionList, emptyList())
    }

    private fun onUploadElementListRetrieved(itemList: List<UploadElement>) = _binding.recyclerViewUpload.also {
        // An empty list hides the strip, but the adapter still receives the empty replacement.
        it.isGone = itemList.isEmpty()

        _fileUploadAdapter?.buildUpdate(viewLifecycleOwner) {
            add(UpdateEvent.FullReplaceAndReset(itemList = itemList))
        }
    }

    private fun onIsChipExistsRetrieved(isExists: Boolean) = with(_binding.shareTo) {
        // The cast requires shareTo to sit in a ConstraintLayout. With chips present, the bottom
        // constraint is dropped and the chip group top margin applied; with none, shareTo is
        // pinned to the divider's bottom with a zero margin.
        val params = layoutParams as ConstraintLayout.LayoutParams

        if (isExists) {
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            params.topMargin = this@ShareExtensionFragment.resources.getDimensionPixelSize(R.dimen.filled_text_layout_chip_group_top_margin)
        } else {
            params.bottomToBottom = _binding.dividerChipGroupInputView.id
            params.topMargin = 0
        }

        // Assigning layoutParams again is what applies the edited constraints.
        layoutParams = params
    }

    private fun onShareAdapterAction(action: ShareAdapter.Action) = when (action) {
        is ShareAdapter.Action.Click -> {
            // With N chips already in the group, a click adds one only while N is below
            // Common.MAX_SHARE_COUNT; at the limit ExceedLimit goes to onError. The clicked item
            // is cast to RemovableChip.
            if (_chipList.size < Common.MAX_SHARE_COUNT) {
                _binding.chipGroupInputView.addRemovableChip(action.item as RemovableChip)
            } else {
                onError(ShareExtensionException.ExceedLimit)
            }
        }
    }

    private fun onEventReceived(event: ShareExtensionViewModel.Event) = when (event) {
        is ShareExtensionViewModel.Event.NewText -> {
            // Setting the text fires the message listener, so the view model's message follows
            // this new text.
            _binding.inputMessage.setText(event.text)
        }
        is ShareExtensionViewModel.Event.Send -> {
            // The progress dialog opens before the request, and on completion it is dismissed
            // before the activity finishes.
            showProgressDialog(REQUEST_CODE_PROGRESS_REQUEST_SEND)

            _apiPresenter.sharePost(
                owner = this,
                channelIdList = _parentViewModel.getSelectedChannelIdSet().toList(),
                message = _parentViewModel.message,
                fileIdList = _parentViewModel.fileIdSet.toList()
            ) { dismissProgressDialog { activity?.finish() } }
        }
    }

    // endregion

    // region Interface - MvpView

    override fun onError(ex: Throwable) = dismissProgressDialog {
        // The progress dialog is dismissed first. The handler returns false for every exception,
        // and a PartialUnableSend also stores its channel ID set for the retry dialog.
        showExceptionError(ex) { alertableEx ->
            if (alertableEx is ShareExtensionException.PartialUnableSend) {
                _parentViewModel.alertDialogPayload = ShareExtensionViewModel.AlertDialogPayload(alertableEx.nonFailedChannelIdSet)
            }

            false
        }
    }

    // endregion

    // region Interface - AlertDialogFragment callbacks

    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        when (requestCode) {
            AlertRequestCode.SHARE_PARTIAL_SUCCEED -> {
                when (buttonType) {
                    AlertDialogFragment.TYPE_POSITIVE -> {
                        // With no stored payload the positive button does nothing. The retry uses
                        // the stored channel IDs but the current message and file IDs.
                        _parentViewModel.alertDialogPayload?.nonFailedChannelIdSet?.let { nonFailedChannelIdSet ->
                            showProgressDialog(REQUEST_CODE_PROGRESS_REQUEST_SEND)

                            _apiPresenter.sharePost(
                                owner = this,
                                channelIdList = nonFailedChannelIdSet.toList(),
                                message = _parentViewModel.message,
                                fileIdList = _parentViewModel.fileIdSet.toList()
                            ) { dismissProgressDialog { activity?.finish() } }
                        }
                    }
                }
            }
            else -> { /* Do nothing */ }
        }
    }

    /**
     * After the request code is handled, the payload is cleared on every dismiss, so a later
     * positive click cannot reuse it.
     */
    override fun onDialogDismiss(requestCode: AlertRequestCode) {
        when (requestCode) {
            AlertRequestCode.SHARE_FAILED -> activity?.finish()
            else -> { /* Do nothing */ }
        }

        _parentViewModel.alertDialogPayload = null
    }

    // endregion

    // region Companion

    companion object {
        /**
         * The same request code serves the progress dialog for the first send and the retry.
         */
        private const val REQUEST_CODE_PROGRESS_REQUEST_SEND = 1

        /**
         * simpleName is null for anonymous classes, in which case the tag is an empty string.
         */
        val TAG: String = ShareExtensionFragment::class.simpleName.orEmpty()

        fun newInstance() = ShareExtensionFragment()
    }

    // endregion
}
