package com.zalvono.dschat.ui.fragment.pane.detail

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.data.model.isGroup
import com.zalvono.dschat.data.model.isPublicOrPrivate
import com.zalvono.dschat.databinding.FragmentChannelBinding
import com.zalvono.dschat.ext.getParcel
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ui.adapter.AutocompleteAdapter
import com.zalvono.dschat.ui.adapter.recycler.ChannelAdapter
import com.zalvono.dschat.ui.adapter.recycler.MultimediaAdapter
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseFragment
import com.zalvono.dschat.ui.fragment.EmojiPagerFragment
import com.zalvono.dschat.ui.fragment.FileUploadFragment
import com.zalvono.dschat.ui.fragment.IImagePreviewCacheProvider
import com.zalvono.dschat.ui.fragment.StickerPagerFragment
import com.zalvono.dschat.ui.fragment.dialog.ChannelSettingDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ConversationSettingDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateReminderDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateSchedulePostDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateVoteDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.EditPostDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ForwardDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.HashtagDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.MeetingRoomListDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ReactionDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.audio.VoiceMessageDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.modal.EditScannedFilenameDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddInputActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.HashtagActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.PostActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.ResendPostActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.mvpview.IDeletePostMvpView
import com.zalvono.dschat.ui.mvpview.IMeetMvpView
import com.zalvono.dschat.ui.mvpview.IResendFileMvpView
import com.zalvono.dschat.ui.mvpview.IScrollMvpView
import com.zalvono.dschat.ui.mvpview.fragment.IChannelMvpView
import com.zalvono.dschat.ui.presenter.IChatApiPresenterModule
import com.zalvono.dschat.ui.presenter.IDeletePostPresenterModule
import com.zalvono.dschat.ui.presenter.helper.ICommonPresenterHelperModule
import com.zalvono.dschat.ui.state.channel.action.AddInputAction
import com.zalvono.dschat.ui.state.channel.action.AddInputActionPermission
import com.zalvono.dschat.util.MentionUtil
import com.zalvono.dschat.util.alert.AlertDialogFragment

class ChannelFragment : BaseFragment(),
    IScrollMvpView,
    IResendFileMvpView,
    IChannelMvpView,
    IChatApiPresenterModule,
    ICommonPresenterHelperModule,
    IDeletePostMvpView,
    IMeetMvpView,
    IDeletePostPresenterModule,
    ChannelAdapter.Callbacks,
    EditPostDialogFragment.Callback,
    CreateSchedulePostDialogFragment.Callback,
    EmojiPagerFragment.Callback,
    AlertDialogFragment.ClickCallbacks,
    StickerPagerFragment.Callback,
    AutocompleteAdapter.CallBacks,
    FileUploadFragment.Callback,
    AddInputActionBottomSheetDialogFragment.Callback,
    AlertDialogFragment.DismissCallbacks,
    PostActionBottomSheetDialogFragment.Callback,
    HashtagActionBottomSheetDialogFragment.Callback,
    ResendPostActionBottomSheetDialogFragment.Callback,
    ForwardDialogFragment.Callback,
    ChannelSettingDialogFragment.Callback,
    ConversationSettingDialogFragment.Callback,
    EditScannedFilenameDialogFragment.Callback,
    MultimediaAdapter.Callback,
    CreateReminderDialogFragment.Callback,
    VoiceMessageDialogFragment.Callback,
    CreateVoteDialogFragment.Callback,
    ReactionDialogFragment.Callback,
    HashtagDialogFragment.Callback,
    MeetingRoomListDialogFragment.Callback,
    IImagePreviewCacheProvider {

    /**
     * Null until a channel is set. Until then, the plus sheet treats the channel as neither
     * public, private nor group.
     */
    private var _channel: ChatChannelEntity? = null

    interface Callback : LiveCallback {
        fun onChannelAction(action: Action)
    }

    private fun FragmentChannelBinding.setInputMessage() {
        inputSection.inputMessage.setAdapter(
            AutocompleteAdapter(
                root.context,
                this@ChannelFragment,
                _accountManager.userEntry
            )
        )
        // Only user and hashtag items are handled. Any other item type is ignored.
        inputSection.inputMessage.setOnItemClickListener { parent, _, position, _ ->
            when (val item = parent.getItemAtPosition(position)) {
                is ChatUserEntity -> onAutoCompleteUserClick(item)
                is Hashtag -> onAutoCompleteHashtagClick(item)
            }
        }

        inputSection.inputMessage.addTextChangedListener(
            MentionUtil.TextChangeWatcher(
                inputSection.inputMessage
            )
        )

        // Added after the mention watcher, so TextView calls this one second for each change.
        inputSection.inputMessage.addTextChangedListener(
            object : TextWatcher {

                override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // A null Editable becomes empty, so it is handled as a cleared input.
                    val pendingMsg = s.orEmpty()

                    // Non-empty text reports typing, and an emptied input schedules the typing
                    // state to clear instead of reporting typing.
                    if (pendingMsg.isNotEmpty()) {
                        _presenter.typing()
                    } else {
                        _presenter.clearTypingAfter()
                    }

                    // Written on every change, including empty text, so a cleared input also
                    // replaces the stored pending text.
                    _presenter.writePendingInput(pendingMsg)

                    _talkFragmentHelper.updateSendView()

                    // Slash commands are offered only when the one "/" is the first character
                    _autocompleteAdapter?.setSlashCommandEnable(
                        pendingMsg.lastIndexOf("/") == 0
                    )
                }
            })

        inputSection.inputMessage.setOnBackKeyPressListener {
            inputSection.inputKeyboard.toStateNone()
        }

        inputSection.inputMessage.setOnImageClipPasteListener { uri ->
            appendLocalSource(uri)
        }

        // A click on an already focused field gives no focus change, so the click path repeats the
        // back-stack pop and keyboard reset.
        inputSection.inputMessage.setOnClickListener {
            tryPopBackStack()
            inputSection.inputKeyboard.toStateNone()
        }

        inputSection.inputMessage.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                tryPopBackStack()
                inputSection.inputKeyboard.toStateNone()
            }
        }
    }

    private fun FragmentChannelBinding.setInputMic() {
        inputSection.inputMic.setOnClickListener {
            _talkFragmentHelper.startRecord(null)
        }
    }

    private fun onAutoCompleteUserClick(user: ChatUserEntity) {
        MentionUtil.createUserMentionImageSpanInTextView(
            _binding.inputSection.inputMessage,
            user
        )
        _binding.inputSection.inputKeyboard.toStateNone()
    }

    private fun onAutoCompleteHashtagClick(hashtag: Hashtag) {
        val spannable = hashtag.getSpannable(_binding.inputSection.inputMessage.context)
        // The span replaces the text that ends one character before the cursor, spanning the
        // hashtag's string length. For example, with the cursor at 10 and a hashtag string of
        // length 4, the range 5 until 9 is replaced.
        val selectionEnd = _binding.inputSection.inputMessage.selectionEnd - 1
        val replaceStartIndex = selectionEnd - hashtag.toString().length
        // Skips the replace when the typed text is shorter than the hashtag string or the end is
        // past the text, since Editable.replace throws on out-of-range indexes.
        if (replaceStartIndex >= 0 && selectionEnd <= _binding.inputSection.inputMessage.length()) {
            _binding.inputSection.inputMessage.text.replace(
                replaceStartIndex,
                selectionEnd,
                spannable
            )
        }
    }

    private fun FragmentChannelBinding.setNewMessage() {
        newMessage.setOnClickListener {
            // Clears the new-message marker and scrolls before switching the presenter to follow
            // the latest post.
            clearNewMessageAndScrollToLatestPost(true)
            _presenter.alwaysTraceLatestPost()
        }
    }

    private fun FragmentChannelBinding.setInputPlus() {
        inputSection.inputPlus.setOnClickListener {
            // A click on a detached fragment does nothing, because the sheet needs an activity.
            val activity = this@ChannelFragment.activity ?: return@setOnClickListener
            val allowUpload = _viewModel.isAllowUpload()
            // One upload flag grants the first five permissions together. The last one is true
            // only for a public, private or group channel, and false while _channel is null.
            AddInputActionBottomSheetDialogFragment.newInstance(
                AddInputAction(
                    AddInputActionPermission(
                        allowUpload,
                        allowUpload,
                        allowUpload,
                        allowUpload,
                        allowUpload,
                        _channel?.let { it.isPublicOrPrivate() || it.isGroup() } == true
                    ),
                    inputSection.inputMessage.editableText.getParcel()
                )
            ).tryShow(activity, childFragmentManager)
        }
    }

    private fun FragmentChannelBinding.setInputKeyboard() {
        inputSection.inputKeyboard.setOnClickListener {
            _talkFragmentHelper.performInputKeyboardClick()
        }
    }

    private fun FragmentChannelBinding.setInputSticker() {
        inputSection.inputSticker.setOnClickListener {
            // isChecked is read after the click has toggled it, so checked means open a pager and
            // unchecked means close it.
            if (inputSection.inputSticker.isChecked) {
                _talkFragmentHelper.hideKeyboard()
                // Pops any existing back-stack entry before the chosen pager is shown.
                tryPopBackStack()
                // Reopens whichever pager, emoji or sticker, the preference recorded as last used.
                if (_preferencesHelper.getLastInEmojiPage()) {
                    _talkFragmentHelper.showEmojiPagerFragment()
                } else {
                    _talkFragmentHelper.showStickerPagerFragment()
                }
            } else {
                tryPopBackStack()
            }
        }
    }

    private fun FragmentChannelBinding.setInputSend() {
        inputSection.inputSend.setOnClickListener {
            // Runs in the fragment's lifecycleScope, so the check is cancelled when the fragment
            // is destroyed. createPost runs only from the callback, with the message and the map
            // of uploaded pending files.
            _talkFragmentHelper.checkFileAndMessageBeforeSend(lifecycleScope) { message, uploadedPendingFileMap ->
                createPost(message, uploadedPendingFileMap)
            }
        }
    }
}
