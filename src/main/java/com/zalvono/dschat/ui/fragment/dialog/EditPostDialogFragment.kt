/*
 * A dialog that edits a post and then either saves it or resends it, chosen by the "state"
 * argument: state 0 labels the action Save and calls ChatApiPresenter.setPost, and any other value
 * labels it Send and calls EditPostPresenter.resendTempPost. On view creation the presenter is
 * asked for post and channel info, and the replies fill the input, the view model's baseline
 * message and file ids, and the upload area that TalkFragmentHelper manages. The view model's edit
 * state sets whether the menu item is enabled and sets the dirty flag checked on leaving. While
 * _isSending is set, an upload Success calls saveOrSendMessageOnly. An empty edit asks to delete
 * the post instead, and alert answers are stored in alertDismissPayload and carried out when the
 * alert is dismissed.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.forEach
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.zalvono.dschat.R
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.exception.EditExceedAllowableTimeException
import com.zalvono.dschat.data.exception.UploadFileException
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.model.FileInfo
import com.zalvono.dschat.databinding.FragmentEditPostBinding
import com.zalvono.dschat.ext.getBooleanOrNull
import com.zalvono.dschat.ext.getIntOrNull
import com.zalvono.dschat.ext.getLongOrNull
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.AutocompleteAdapter
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.EmojiPagerFragment
import com.zalvono.dschat.ui.fragment.FileUploadFragment
import com.zalvono.dschat.ui.fragment.dialog.modal.EditScannedFilenameDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddInputActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.talk.TalkFragmentHelper
import com.zalvono.dschat.ui.mvpview.IDeletePostMvpView
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.mvpview.fragment.IEditPostMvpView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.DeletePostPresenter
import com.zalvono.dschat.ui.presenter.fragment.EditPostPresenter
import com.zalvono.dschat.ui.state.channel.action.AddInputAction
import com.zalvono.dschat.ui.state.channel.action.AddInputActionPermission
import com.zalvono.dschat.ui.state.post.edit.EditPostChannelInfo
import com.zalvono.dschat.ui.state.post.edit.EditPostInfo
import com.zalvono.dschat.ui.state.upload.TotalUploadState
import com.zalvono.dschat.ui.state.upload.UploadSource
import com.zalvono.dschat.ui.state.user.MentionUserListPayload
import com.zalvono.dschat.ui.viewmodel.EditPostViewModel
import com.zalvono.dschat.ui.viewmodel.EditPostViewModel.EditState
import com.zalvono.dschat.util.KeyboardUtil
import com.zalvono.dschat.util.MentionUtil
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.dirty.IDirtyCheckPlugin
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class EditPostDialogFragment :
    BaseDialogFragment(), IEditPostMvpView, IChatApiView, IDeletePostMvpView,
    EmojiPagerFragment.Callback, AutocompleteAdapter.CallBacks,
    IDirtyCheckPlugin, AlertDialogFragment.ClickCallbacks,
    AddInputActionBottomSheetDialogFragment.Callback,
    FileUploadFragment.Callback, EditScannedFilenameDialogFragment.Callback,
    AlertDialogFragment.DismissCallbacks {

    companion object {
        private val TAG = EditPostDialogFragment::class.simpleName.orEmpty()

        /**
         * Request code passed to showProgressDialog for the sending progress.
         */
        private const val PROGRESS_REQUEST_SENDING = 2

        private const val ARG_IS_QUICK_SEND = "is_quick_send"

        /**
         * The bundle keys must match those read by the lazy argument properties below; state 0
         * selects the save path.
         */
        fun newInstance(
            channelId: Int,
            postId: Long,
            state: Int,
            isQuickSend: Boolean
        ): EditPostDialogFragment {
            val fragment = EditPostDialogFragment()
            val bundle = Bundle()
            bundle.putInt("channel_id", channelId)
            bundle.putLong("post_id", postId)
            bundle.putInt("state", state)
            bundle.putBoolean(ARG_IS_QUICK_SEND, isQuickSend)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Each argument is read on first access and throws IllegalArgumentException if the bundle or
     * key is missing, so an instance not built through newInstance fails on first use.
     */
    private val _channelId by unsafeLazy {
        arguments?.getIntOrNull("channel_id") ?: throw IllegalArgumentException(Unit.toString())
    }
    private val _postId by unsafeLazy {
        arguments?.getLongOrNull("post_id") ?: throw IllegalArgumentException(Unit.toString())
    }
    private val _state by unsafeLazy {
        arguments?.getIntOrNull("state") ?: throw IllegalArgumentException(Unit.toString())
    }
    private val _isQuickSend by unsafeLazy {
        arguments?.getBooleanOrNull(ARG_IS_QUICK_SEND) ?: throw IllegalArgumentException(Unit.toString())
    }
    /**
     * The same mode is passed to every helper call that attaches, appends or processes upload
     * sources.
     */
    private val _uploadMode = FileUploadFragment.Mode.EditPost

    /**
     * True only for state 0, which picks the Save title, the NoChange rule for enabling the menu
     * item, setPost, and the edit time guard.
     */
    private val isPostCreated: Boolean get() = _state == 0

    /**
     * Null until setInputMessage installs the adapter, or if the input holds an adapter of another
     * type.
     */
    private val autocompleteAdapter: AutocompleteAdapter?
        get() = _binding.inputMessage.adapter as? AutocompleteAdapter

    @Inject
    lateinit var _accountManager: AccountManager

    @Inject
    lateinit var _apiManager: ApiManager

    @Inject
    lateinit var _factory: EditPostViewModel.Factory

    /**
     * Presenters are injected through setters so each value is stored in its presenterBinding
     * delegate.
     */
    @set:Inject
    var _presenter: EditPostPresenter by presenterBinding()

    @set:Inject
    var _apiPresenter: ChatApiPresenter by presenterBinding()

    @set:Inject
    var _deletePostPresenter: DeletePostPresenter by presenterBinding()

    @Inject
    lateinit var _parser: SpannableParser

    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    @Inject
    lateinit var _talkFragmentHelper: TalkFragmentHelper

    private var _binding: FragmentEditPostBinding by viewBinding()
    private val _viewModel: EditPostViewModel by viewModels { _factory }
    private val _callback: Callback? by liveCallback<Callback>()

    /**
     * Exposed as isDirtyStateFlow and set in onEditStateRetrieved to whether the edit differs from
     * the original.
     */
    private val dirtyStateFlow = MutableStateFlow(false)

    /**
     * Makes onResendRetry re-upload files at most once for this fragment instance.
     */
    private var _isSendRetried = false
    private var _isSending = false

    override val isDirtyStateFlow: MutableStateFlow<Boolean> get() = dirtyStateFlow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Done in onCreate so the helper has its launchers and channel id before onCreateView
        // attaches it to the view.
        _talkFragmentHelper.initLaunchers()
        _talkFragmentHelper.channelId = _channelId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentEditPostBinding.inflate(inflater, container, false).apply {
            _talkFragmentHelper.attachToFragment(this.root, _uploadMode)

            setToolbar(this)
            setInputMessage(this)
            setInputPlus(this)
            setInputKeyboard(this)
            setInputSticker(this)
        }

        // The setters take the binding as a parameter because _binding is only assigned here,
        // after they have run.
        _binding = binding

        return _binding.root
    }

    private fun setToolbar(binding: FragmentEditPostBinding) = with(binding) {
        val isPostCreated = isPostCreated
        // Closing from the toolbar goes through the dirty check rather than dismissing directly.
        toolbar.setNavigationOnClickListener {
            showDirtyCheckDialogOrDismiss(isDirtyStateFlow.value)
        }

        toolbar.menu.forEach {
            if (it.itemId == R.id.save_or_send) {
                if (isPostCreated) {
                    it.setTitle(R.string.save)
                } else {
                    it.setTitle(R.string.send)
                }

                it.setOnMenuItemClickListener {
                    saveOrSend()
                    true
                }
            }
        }
    }

    private fun setInputMessage(binding: FragmentEditPostBinding) = with(binding) {
        AutocompleteAdapter(root.context, this@EditPostDialogFragment, _accountManager.userEntry).also {
            inputMessage.setAdapter(it)
        }
        // Only ChatUserEntity items become mention spans; an item of any other type is ignored.
        inputMessage.setOnItemClickListener { parent, _, position, _ ->
            val userEntry = parent.getItemAtPosition(position) as? ChatUserEntity ?: return@setOnItemClickListener

            MentionUtil.createUserMentionImageSpanInTextView(inputMessage, userEntry)
            inputKeyboard.toStateNone()
        }
        // Two watchers run on the input: MentionUtil's watcher, then one that pushes every change
        // to the view model, which derives the edit state from it.
        inputMessage.addTextChangedListener(MentionUtil.TextChangeWatcher(inputMessage))
        inputMessage.setOnBackKeyPressListener {
            inputKeyboard.toStateNone()
        }
        // Pasted images go through appendLocalSource, so they are rejected when uploads are not
        // allowed.
        inputMessage.setOnImageClipPasteListener { uri ->
            appendLocalSource(uri)
        }
        inputMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                _viewModel.setMessage(s.orEmpty())
            }
        })
        // Clicking or focusing the input pops the helper's back stack and resets the keyboard
        // button state.
        inputMessage.setOnClickListener {
            _talkFragmentHelper.tryPopBackStack()
            inputKeyboard.toStateNone()
        }
        inputMessage.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                _talkFragmentHelper.tryPopBackStack()
                inputKeyboard.toStateNone()
            }
        }
    }

    private fun setInputPlus(binding: FragmentEditPostBinding) = with(binding) {
        inputPlus.setOnClickListener {
            val activity: Activity = activity ?: return@setOnClickListener
            // The action sheet is shown with voting and scheduled posts disabled.
            AddInputActionBottomSheetDialogFragment.newInstance(
                AddInputAction(AddInputActionPermission(isAllowVote = false, isAllowSchedulePost = false)),
            ).tryShow(activity, childFragmentManager)
        }
    }

    private fun setInputKeyboard(binding: FragmentEditPostBinding) = with(binding) {
        inputKeyboard.setOnClickListener {
            _talkFragmentHelper.performInputKeyboardClick()
        }
    }

    private fun setInputSticker(binding: FragmentEditPostBinding) = with(binding) {
        inputSticker.setOnClickListener {
            // Checked hides the keyboard and shows the emoji pager after popping the back stack;
            // unchecked only pops it.
            if (inputSticker.isChecked) {
                _talkFragmentHelper.hideKeyboard()
                _talkFragmentHelper.tryPopBackStack()
                _talkFragmentHelper.showEmojiPagerFragment()
            } else {
                _talkFragmentHelper.tryPopBackStack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ADJUST_RESIZE makes the dialog window resize when the soft keyboard opens.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        _binding.inputMessage.requestFocus()

        // Replies arrive in onEditPostInfoRetrieved and onEditPostChannelInfoRetrieved.
        _presenter.getEditPostInfo(_channelId, _postId)
        _presenter.flowOnEditPostChannelInfo(_channelId, _postId)

        _viewModel.mentionListPayloadLiveData.observe(viewLifecycleOwner, ::onUserMentionListPayloadRetrieved)

        onViewCreatedDirtyCheck()
        onViewCreatedInputPlusIsVisible()

        // Quick send sets _isSending at once, so the first upload Success calls
        // saveOrSendMessageOnly without any tap on the menu item.
        if (_isQuickSend) {
            showSendingProgressDialog()
        }
    }

    private fun onViewCreatedInputPlusIsVisible() = _viewModel.isAllowUploadStateFlow.asLiveData().observe(viewLifecycleOwner) {
        _binding.inputPlus.isVisible = it
    }

    private fun onViewCreatedDirtyCheck() {
        // The edit state is observed with the fragment as owner, while the file id set from the
        // helper is forwarded to the view model, which folds it into the edit state.
        _viewModel.editStateFlow.asLiveData().observe(this, ::onEditStateRetrieved)
        _talkFragmentHelper.observeUploadElementAvailableFileIdSet(::onAvailableFileIdSetRetrieved)
    }

    override fun onDestroyView() {
        // The keyboard is hidden before super runs, and the helper is detached only after it.
        KeyboardUtil.hideKeyboard(view)
        super.onDestroyView()
        _talkFragmentHelper.detachView()
    }

    /**
     * AutocompleteAdapter.CallBacks implementation
     */

    override fun getAutoCompleteUserCount(itemCount: Int) {
        // Zero suggestions return the keyboard button to its none state; any suggestion switches
        // it to the mention state.
        if (itemCount == 0) {
            _binding.apply {
                inputKeyboard.toStateNone()
            }
        } else {
            _binding.apply {
                inputKeyboard.toStateMention()
            }
        }
    }

    private fun onUserMentionListPayloadRetrieved(payload: MentionUserListPayload) {
        autocompleteAdapter?.setActivatedHumanList(payload.userMentionList, payload.notInChannelUserIdList)
    }

    private fun onEditStateRetrieved(editState: EditState) {
        // For example, an unchanged created post gives NoChange and disables Save, whereas an
        // unchanged post in any other state is not Empty, so Send stays enabled.
        _binding.toolbar.menu.findItem(R.id.save_or_send).isEnabled = if (isPostCreated) {
            editState !is EditState.NoChange
        } else {
            editState !is EditState.Empty
        }

        // The dirty flag ignores the state argument: any edit state other than NoChange counts as
        // dirty.
        isDirtyStateFlow.update { editState !is EditState.NoChange }
    }

    private fun onAvailableFileIdSetRetrieved(totalFileIdSet: Set<String>) {
        _viewModel.setFileIdSet(totalFileIdSet)
    }

    override fun onEditPostInfoRetrieved(info: EditPostInfo) {
        // Baseline message and file ids are stored before setText, so the afterTextChanged call
        // that setText triggers is compared against them.
        val spannable = _parser.parseAtTagOnly(info.message)

        _viewModel.apply {
            originMessage = spannable.orEmpty()
            originFileIdSet = info.fileIdSet
            setFileIdSet(info.fileIdSet)
        }

        _binding.inputMessage.setText(spannable)
        // Places the cursor at the end of the loaded text.
        _binding.inputMessage.setSelection(spannable.length)
        _binding.inputMessage.requestFocus()

        // Loads the post's existing attachments into the upload area.
        _talkFragmentHelper.appendSourceToUploadFragment(_uploadMode, *info.sourceList.toTypedArray())
    }

    override fun onEditPostChannelInfoRetrieved(channelInfo: EditPostChannelInfo) {
        _talkFragmentHelper.isAllowSendMessage = channelInfo.isAllowSendMessage
        _viewModel.setIsAllowEditMessage(channelInfo.isAllowEditMessage)
        autocompleteAdapter?.setHashtags(channelInfo.hashtagList)
    }

    override fun onPostSetSent() {
        // Dismisses the dialog only after the progress dialog has closed.
        dismissProgressDialog {
            dismissAllowingStateLoss()
        }
    }

    override fun onResendCreatedPostSucceed(postId: Long) {
        dismissProgressDialog {
            // Passes the new post id to the callback, which also dismisses the dialog.
            _callback?.actionAndDismiss(Action.ResendCreated(postId))
        }
    }

    /**
     * A repeated retry is ignored; a null list of invalid file ids re-uploads with an empty list.
     */
    override fun onResendRetry(postId: Long, invalidFileIdList: List<String>?) {
        if (!_isSendRetried) {
            _isSendRetried = true
            _talkFragmentHelper.reUploadItemToUploadFragment(invalidFileIdList.orEmpty())
        }
    }

    override fun onError(ex: Throwable) {
        // Clearing the flag stops a later upload Success from restarting the send.
        _isSending = false
        dismissProgressDialog {
            showExceptionError(ex)
        }
    }

    override fun onPostDelete(postId: Long) {
        dismissAllowingStateLoss()
    }

    override fun onEmojiPagerAction(action: EmojiPagerFragment.Action) {
        _talkFragmentHelper.processEmojiPagerAction(action)
    }

    override fun onAddInputBottomSheetAction(action: AddInputActionBottomSheetDialogFragment.Action) {
        _talkFragmentHelper.processAddInputActionSheet(_uploadMode, action)
    }

    override fun onFileUploadStateChanged(state: TotalUploadState) {
        if (_isSending && state is TotalUploadState.Success) {
            saveOrSendMessageOnly()
        }
    }

    /**
     * Returns false and reports EditExceedAllowableTimeException only for a created post whose
     * editing is no longer allowed; every other case passes.
     */
    private fun checkEditTimeGuard(): Boolean {
        return if (isPostCreated && !_viewModel.isAllowEditMessage) {
            onError(EditExceedAllowableTimeException)
            false
        } else {
            true
        }
    }

    /**
     * An Empty edit asks to delete the post; otherwise the helper checks both files and message
     * before internalSaveOrSend runs.
     */
    private fun saveOrSend() {
        if (!checkEditTimeGuard()) return
        val editState = _viewModel.editStateFlow.value
        if (editState is EditState.Empty) {
            showDeletePostConfirmDialog()
        } else {
            _talkFragmentHelper.checkFileAndMessageBeforeSend(lifecycleScope, false, isPostCreated) { spannedMessage, uploadedPendingFileMap ->
                internalSaveOrSend(spannedMessage, uploadedPendingFileMap)
            }
        }
    }

    private fun showDeletePostConfirmDialog() {
        val activity = activity ?: return

        AlertDialogFragment.TemplateBuilder(activity)
            .buildDeleteMessage(R.string.delete, R.string.delete_post_confirm)
            .tryShow(activity, childFragmentManager)
    }

    /**
     * Checks only the message; it runs after uploads succeed or after the user agrees to send
     * without the failed files.
     */
    private fun saveOrSendMessageOnly() {
        if (!checkEditTimeGuard()) return
        _talkFragmentHelper.checkMessageBeforeSend(lifecycleScope, false, isPostCreated) { spannedMessage, uploadedPendingFileMap ->
            internalSaveOrSend(spannedMessage, uploadedPendingFileMap)
        }
    }

    /**
     * A created post is saved with the helper's available file ids; any other post is resent with
     * the map of uploaded pending files.
     */
    private fun internalSaveOrSend(spannedMessage: String, uploadedPendingFileMap: Map<Uri, FileInfo>) {
        showSendingProgressDialog()

        if (isPostCreated) {
            _apiPresenter.setPost(_postId, spannedMessage, _talkFragmentHelper.availableFileIdSet.toList())
        } else {
            _presenter.resendTempPost(_postId, spannedMessage, uploadedPendingFileMap)
        }
    }

    private fun showSendingProgressDialog() {
        // The flag is cleared in onError, so a failed save or send does not resume on a later upload success.
        _isSending = true
        showProgressDialog(PROGRESS_REQUEST_SENDING, false)
    }

    override fun onDirtyCheckBackPressed(isDirty: Boolean) {
        // Back first pops the helper's back stack, such as the emoji pager, and only when nothing
        // was popped does it check dirty state or dismiss.
        if (!_talkFragmentHelper.tryPopBackStack()) {
            showDirtyCheckDialogOrDismiss(isDirty)
        }
    }

    private fun showDirtyCheckDialogOrDismiss(isDirty: Boolean) {
        if (isDirty) {
            val activity: Activity = activity ?: return
            AlertDialogFragment.TemplateBuilder(activity)
                .buildDirtyCheck()
                .tryShow(activity, childFragmentManager)
        } else {
            dismissAllowingStateLoss()
        }
    }

    /**
     * A positive answer only records the choice in alertDismissPayload; onDialogDismiss carries it
     * out.
     */
    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        when (buttonType) {
            AlertDialogFragment.TYPE_POSITIVE -> {
                when (requestCode) {
                    AlertRequestCode.DIRTY_CHECK -> {
                        dismissAllowingStateLoss()
                    }

                    AlertRequestCode.SEND_MESSAGE_IGNORE_FAILED_FILES -> {
                        _viewModel.alertDismissPayload = EditPostViewModel.AlertDismissPayload(isSendIgnoreFailedFiles = true)
                    }

                    AlertRequestCode.DELETE_MESSAGE -> {
                        _viewModel.alertDismissPayload = EditPostViewModel.AlertDismissPayload(isDeleteOnEmpty = true)
                    }

                    else -> {}
                }
            }

            AlertDialogFragment.TYPE_NEUTRAL -> {
                if (requestCode == AlertRequestCode.TAKE_PHOTO) {
                    // The neutral button on the photo alert turns off the location hint for taking
                    // photos.
                    _preferencesHelper.setHintTakePhotoLocation(false)
                }
            }
        }
    }

    override fun onDialogDismiss(requestCode: AlertRequestCode) {
        when (requestCode) {
            AlertRequestCode.SEND_MESSAGE_IGNORE_FAILED_FILES -> {
                val alertDismissPayload = _viewModel.alertDismissPayload
                if (alertDismissPayload != null && alertDismissPayload.isSendIgnoreFailedFiles) {
                    saveOrSendMessageOnly()
                }
            }

            AlertRequestCode.DELETE_MESSAGE -> {
                val alertDismissPayload = _viewModel.alertDismissPayload
                if (alertDismissPayload != null && alertDismissPayload.isDeleteOnEmpty) {
                    _deletePostPresenter.deletePost(this, _postId)
                }
            }

            // Taking a photo is confirmed on any dismissal of this alert, whatever button was
            // pressed.
            AlertRequestCode.TAKE_PHOTO -> {
                _talkFragmentHelper.confirmToTakePhoto()
            }

            else -> {}
        }
        // Cleared after every dismissal so a recorded choice cannot apply to a later alert.
        _viewModel.alertDismissPayload = null
    }

    override fun onEditScannedFilenameAction(action: EditScannedFilenameDialogFragment.Action) {
        when (action) {
            is EditScannedFilenameDialogFragment.Action.Done -> appendLocalSource(action.fileUri)
        }
    }

    private fun appendLocalSource(uri: Uri) {
        // A local file is added only when the view model allows uploads; otherwise
        // UploadFileException.NoPermission is reported through onError.
        if (_viewModel.isAllowUpload()) {
            _talkFragmentHelper.appendSourceToUploadFragment(_uploadMode, UploadSource.Local(null, uri, null))
        } else {
            onError(UploadFileException.NoPermission)
        }
    }

    interface Action {
        data class ResendCreated(val postId: Long) : Action
    }

    interface Callback : LiveCallback {
        fun onEditPostAction(action: Action)
    }

    /**
     * Notifies the host first, then dismisses the dialog even if state is already saved.
     */
    private fun Callback.actionAndDismiss(action: Action) {
        onEditPostAction(action)
        dismissAllowingStateLoss()
    }
}
