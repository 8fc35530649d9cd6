package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.databinding.InputSectionBinding
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.getParcel
import com.zalvono.dschat.ext.launchCollectInLifecycle
import com.zalvono.dschat.ext.registerOnBackPressedDispatcher
import com.zalvono.dschat.ui.adapter.recycler.CommentAdapter
import com.zalvono.dschat.ui.adapter.recycler.MultimediaAdapter
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.EmojiPagerFragment
import com.zalvono.dschat.ui.fragment.FileUploadFragment
import com.zalvono.dschat.ui.fragment.IImagePreviewCacheProvider
import com.zalvono.dschat.ui.fragment.StickerPagerFragment
import com.zalvono.dschat.ui.fragment.dialog.modal.EditScannedFilenameDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddInputActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.HashtagActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.PostActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.ResendPostActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.mvpview.IDeletePostMvpView
import com.zalvono.dschat.ui.mvpview.IMeetMvpView
import com.zalvono.dschat.ui.mvpview.IResendFileMvpView
import com.zalvono.dschat.ui.mvpview.IScrollMvpView
import com.zalvono.dschat.ui.mvpview.fragment.ICommentMvpView
import com.zalvono.dschat.ui.presenter.IChatApiPresenterModule
import com.zalvono.dschat.ui.presenter.IDeletePostPresenterModule
import com.zalvono.dschat.ui.presenter.helper.ICommonPresenterHelperModule
import com.zalvono.dschat.ui.state.channel.action.AddInputAction
import com.zalvono.dschat.ui.state.channel.action.AddInputActionPermission
import com.zalvono.dschat.util.MentionUtil
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.audio.VoiceMessageDialogFragment
import com.zalvono.dschat.ui.adapter.AutocompleteAdapter
import kotlinx.coroutines.launch

class CommentDialogFragment :
    BaseDialogFragment(),

    IScrollMvpView,
    IResendFileMvpView,
    IDeletePostMvpView,
    IDeletePostPresenterModule,
    ICommentMvpView,
    IChatApiPresenterModule,
    ICommonPresenterHelperModule,

    CommentAdapter.Callback,
    EditPostDialogFragment.Callback,

    EmojiPagerFragment.Callback,
    StickerPagerFragment.Callback,
    AutocompleteAdapter.CallBacks,
    FileUploadFragment.Callback,
    AlertDialogFragment.ClickCallbacks,
    AddInputActionBottomSheetDialogFragment.Callback,
    AlertDialogFragment.DismissCallbacks,
    PostActionBottomSheetDialogFragment.Callback,
    HashtagActionBottomSheetDialogFragment.Callback,
    ResendPostActionBottomSheetDialogFragment.Callback,

    ForwardDialogFragment.Callback,
    EditScannedFilenameDialogFragment.Callback,
    MultimediaAdapter.Callback,
    CreateReminderDialogFragment.Callback,

    VoiceMessageDialogFragment.Callback,
    IMeetMvpView,

    ReactionDialogFragment.Callback,
    HashtagDialogFragment.Callback,
    IImagePreviewCacheProvider {

    private var _jumpPostId: Long? = null

    interface Callback : LiveCallback {
        fun onCommentDialogAction(action: Action)
    }

    private fun InputSectionBinding.setInputMessage() {
        inputMessage.apply {
            onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
                when (val item = parent.getItemAtPosition(position)) {
                    is ChatUserEntity -> {
                        onAutoCompleteUserClick(item)
                    }

                    is Hashtag -> {
                        onAutoCompleteHashtagClick(item)
                    }
                }
            }
            // Closing the autocomplete dropdown resets the keyboard toggle state.
            setOnDismissListener {
                inputKeyboard.toStateNone()
            }
            setOnCommitContentListener {
                appendLocalSource(it)
            }
            // Tapping the input closes any open pager and resets the keyboard toggle, so the pager
            // and soft keyboard do not show together.
            setOnClickListener {
                tryPopBackStack()
                inputKeyboard.toStateNone()
            }
            // Focus can arrive without a click, so the pager is closed here as well as in the
            // click listener.
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    tryPopBackStack()
                    inputKeyboard.toStateNone()
                }
            }
        }
    }

    private fun InputSectionBinding.setInputMic() {
        inputMic.setOnClickListener {
            _talkFragmentHelper.startRecord(threadId)
        }
    }

    private fun InputSectionBinding.setInputPlus() {
        inputPlus.setOnClickListener {
            // Clicks after the fragment is detached from its activity are ignored.
            val activity = activity ?: return@setOnClickListener
            AddInputActionBottomSheetDialogFragment
                .newInstance(AddInputAction(
                    permission = AddInputActionPermission(),
                    parcel = getParcel(inputMessage.editableText),
                ))
                .tryShow(activity, childFragmentManager)
        }
    }

    private fun InputSectionBinding.setInputKeyboard() {
        inputKeyboard.setOnClickListener {
            _talkFragmentHelper.performInputKeyboardClick()
        }
    }

    private fun InputSectionBinding.setInputSticker() {
        inputSticker.setOnClickListener {
            // Checked opens a pager, unchecked only closes it.
            when (inputSticker.isChecked) {
                true -> {
                    _talkFragmentHelper.hideKeyboard()
                    // The current pager is popped before a new one is shown, so pagers never
                    // stack.
                    tryPopBackStack()
                    // Reopens whichever pager, emoji or sticker, was used last.
                    when (_preferencesHelper.lastInEmojiPage) {
                        true -> _talkFragmentHelper.showEmojiPagerFragment()
                        false -> _talkFragmentHelper.showStickerPagerFragment()
                    }
                }
                false -> {
                    tryPopBackStack()
                }
            }
        }
    }

    private fun InputSectionBinding.setInputSend() {
        inputSend.setOnClickListener {
            // Posting runs only from the callback, after files and message pass the check; the
            // check runs in lifecycleScope.
            _talkFragmentHelper.checkFileAndMessageBeforeSend(lifecycleScope) { spannedMessage, uploadedPendingFileMap ->
                createPost(spannedMessage, uploadedPendingFileMap)
            }
        }
    }

    private fun onAutoCompleteUserClick(user: ChatUserEntity) {
        val inputMessage = _binding.inputSection.inputMessage

        // The mention goes in as an image span, then the keyboard toggle is reset.
        MentionUtil.createUserMentionImageSpanInTextView(inputMessage, user)

        _binding.inputSection.inputKeyboard.toStateNone()
    }

    private fun onAutoCompleteHashtagClick(hashtag: Hashtag) {
        val inputMessage = _binding.inputSection.inputMessage

        val context = inputMessage.context
        val spannable = hashtag.getSpannable(context)

        // Replace the typed hashtag text before the cursor with the hashtag span
        val end = inputMessage.selectionEnd - 1
        val start = end - hashtag.toString().length

        // Skips the replace when the cursor is too near the start (e.g. selectionEnd 0 gives a
        // negative start) or there is no selection, so no out-of-range index reaches replace().
        if (start >= 0 && end <= inputMessage.length()) {
            inputMessage.text.replace(start, end, spannable)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back first pops an open child pager (emoji or sticker) and dismisses only when nothing
        // was popped; dismissAllowingStateLoss avoids a failure if state is already saved.
        registerOnBackPressedDispatcher { if (tryPopBackStack().not()) dismissAllowingStateLoss() }

        // Resize mode lets the dialog shrink when the soft keyboard opens, keeping the input
        // section in view.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        if (_isRequestKeyboardFocus) _binding.inputSection.inputMessage.requestFocus()

        showProgressDialog(1)

        _presenter.commonHelper.flowOnIsInputVisible(_channelId)

        // The adapter may be null, in which case hashtag updates are dropped.
        _viewModel.hashtagListStateFlow.launchCollectInLifecycle(viewLifecycleOwner) { hashtagList ->
            _autocompleteAdapter?.setHashtags(hashtagList)
        }

        _viewModel.isAllowSendMessageStateFlow.launchCollectInLifecycle(viewLifecycleOwner) { isAllowSendMessage ->
            onIsAllowSendMessageRetrieved(isAllowSendMessage)
        }

        _presenter.flowOnCommentInfoList()

        _viewModel.mentionListPayloadLiveData.observe(viewLifecycleOwner, ::onMentionListPayloadRetrieved)

        _presenter.flowOnChannel(_channelId)

        _presenter.fetchParentAndCommentListAndReset(_channelId, _jumpPostId)

        flowOnMediaPlayerEvent()

        onViewCreatedInputPlusAndMicIsVisible()
    }

    private fun flowOnMediaPlayerEvent() {
        // Unlike the other collectors here, this one is tied to the fragment lifecycle, not the
        // view lifecycle.
        lifecycleScope.launch {
            val eventStateFlow = _mediaPlayerManager.eventStateFlow
            val eventLifecycle = lifecycle
            eventStateFlow.collectInLifecycle(eventLifecycle) { event ->
                onMediaPlayerEvent(event)
            }
        }
    }

    private fun onViewCreatedInputPlusAndMicIsVisible() {
        // Plus and mic are shown or hidden together, both following the upload permission.
        _viewModel.isAllowUploadStateFlow.asLiveData().observe(viewLifecycleOwner) { isAllowUpload ->
            _binding.inputSection.inputPlus.visibility = if (isAllowUpload) View.VISIBLE else View.GONE
            _binding.inputSection.inputMic.visibility = if (isAllowUpload) View.VISIBLE else View.GONE
        }
    }

    override fun onAddInputBottomSheetAction(action: AddInputActionBottomSheetDialogFragment.Action) {
        _talkFragmentHelper.processAddInputActionSheet(_uploadMode, action)
    }

    override fun onPostActionBottomSheetAction(action: PostActionBottomSheetDialogFragment.Action) {
        // This fragment acts as the chat API module; forward and reply are handled by its own
        // methods.
        _postUiActionFragmentHelper.processPostActionBottomSheet(
            action = action,
            chatApiPresenterModule = this,
            onForward = ::onPostActionForward,
            onReply = ::onPostActionReply,
        )
    }

    override fun onHashtagActionBottomSheetAction(action: HashtagActionBottomSheetDialogFragment.Action) {
        _postUiActionFragmentHelper.processHashtagActionBottomSheet(
            action = action,
            mainViewModel = _mainViewModel,
            channelId = _channelId,
        )
    }

    override fun onCreateReminderAction(action: CreateReminderDialogFragment.Action) {
        _talkFragmentHelper.processCreateReminderPostAction(action, _binding.anchorSnackbar)
    }

    override fun onResendPostActionBottomSheetAction(action: ResendPostActionBottomSheetDialogFragment.Action) {
        // Resending is checked against the current send permission.
        _postUiActionFragmentHelper.processResendPostActionBottomSheet(
            action = action,
            commonHelperModule = this,
            isAllowSendMessage = _talkFragmentHelper.isAllowSendMessage,
        )
    }

    override fun onEmojiPagerAction(action: EmojiPagerFragment.Action) {
        _talkFragmentHelper.processEmojiPagerAction(action)
    }

}
