package com.zalvono.dschat.ui.fragment.pane.detail

import android.net.Uri
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.zalvono.dschat.R
import com.zalvono.dschat.data.exception.UploadFileException
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.ui.activity.BubbleActivity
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
import com.zalvono.dschat.ui.state.post.action.PostFileActionPermission
import com.zalvono.dschat.ui.state.post.media.DataSource
import com.zalvono.dschat.ui.state.upload.UploadSource
import com.zalvono.dschat.util.alert.AlertDialogFragment

import kotlinx.coroutines.launch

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
     * This stays null until a channel is set. Handlers that need it (preview, file and post
     * options) do nothing while it is null.
     */
    private var _channel: ChatChannelEntity? = null

    private val _uploadMode: FileUploadFragment.Mode.Channel

    override fun onEditVote(post: ChatPostEntity) {
        // A null activity means the fragment is detached, so no dialog can be shown.
        val act = this.activity ?: return
        val plugin = CreateVoteDialogFragment.newInstance(
            channelId,
            CreateVoteDialogFragment.Mode.Edit(post.postId)
        )
        plugin.tryShow(act, childFragmentManager)
    }

    override fun onCloseVote(post: ChatPostEntity) {
        apiPresenter.closeVote(post.postId)
    }

    override fun onDeleteVote(post: ChatPostEntity) {
        // Deleting a vote needs confirmation. The negative button has no listener and only closes
        // the dialog.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.warn_del_vote)
            .setPositiveButton(R.string.str_yes) { _, _ -> apiPresenter.deleteVote(post.postId) }
            .setNegativeButton(R.string.str_no, null)
            .show()
    }

    override fun onEditPostAction(action: EditPostDialogFragment.Action) {
        when (action) {
            is EditPostDialogFragment.Action.ResendCreated -> {
                // After a resend creates a post, the list scrolls to that post's id.
                scheduleScrollTo(action.postId)
            }
        }
    }

    fun onPostSubscribeSent() {
        showSnackbar(R.string.post_subscribed)
    }

    fun onPostUnsubscribeSent() {
        showSnackbar(R.string.post_unsubscribed)
    }

    override fun onPostHashtagDeleteSent(postId: Long) {
        showSnackbar(R.string.hashtag_deleted)
    }

    override fun onPostStarSent(postId: Long) {
        showSnackbar(R.string.changes_saved)
    }

    override fun onPostUnstarSent(postId: Long) {
        showSnackbar(R.string.changes_saved)
    }

    override fun onForwardAction(action: ForwardDialogFragment.Action) {
        when (action) {
            is ForwardDialogFragment.Action.Enter -> {
                // Entering the forward target channel is handed to the host through the callback.
                // The callback may be null, and then nothing happens.
                _callback?.onChannelAction(Action.Select(action.channelId))
            }
            ForwardDialogFragment.Action.Done -> {
                showSnackbar(R.string.toast_msg_forwarded)
            }
        }
    }

    override fun onCreateSchedulePostAction(action: CreateSchedulePostDialogFragment.Action) {
        // The typeAndConnect view is passed as the anchor for handling the schedule-post action.
        val anchor = _binding.typeAndConnect
        _talkFragmentHelper.processCreateSchedulePostAction(action, anchor)
    }

    fun tryPopBackStack(): Boolean {
        return _talkFragmentHelper.tryPopBackStack()
    }

    private fun appendLocalSource(uri: Uri) {
        // Without upload permission the file is not queued. A NoPermission error is reported
        // instead.
        if (_viewModel.isAllowUpload()) {
            _talkFragmentHelper.appendSourceToUploadFragment(_uploadMode, UploadSource.Local(null, uri, null))
        } else {
            onError(UploadFileException.NoPermission)
        }
    }

    override fun onSingleThreadViewed(channelId: Int, threadId: Long) {
        // Events for any channel other than the one this fragment shows are ignored.
        if (this.channelId != channelId) {
            return
        }
        clearChannelReadNotification(channelId)
    }

    override fun onChannelViewed(channelId: Int) {
        // Events for any channel other than the one this fragment shows are ignored.
        if (this.channelId != channelId) {
            return
        }
        clearChannelReadNotification(channelId)
    }

    private fun clearChannelReadNotification(channelId: Int) {
        // Inside a BubbleActivity the channel's read notification is deliberately left in place
        // and not cleared.
        if (activity is BubbleActivity) return
        _pushNotificationHelper.clearChannelReadNotification(lifecycleScope, channelId)
    }

    /**
     * Parsing runs in a coroutine, and withStarted holds the setText until the fragment is at
     * least STARTED. lifecycleScope cancels the work if the fragment is destroyed first, so the
     * text is then never applied.
     */
    override fun onPendingInputRetrieved(pendingInput: String) {
        lifecycleScope.launch {
            _parser.parseAtTagAndHashtagOnlySuspend(pendingInput).let {
                withStarted {
                    _binding.inputSection.inputMessage.setText(it, TextView.BufferType.SPANNABLE)
                }
            }
        }
    }

    override fun onMultimediaAdapterAction(action: MultimediaAdapter.Action) {
        when (action) {
            is MultimediaAdapter.Action.OpenFileOrImage -> openImagePager(action)
            is MultimediaAdapter.Action.ShowFileOption -> {
                // If the post is no longer in the adapter, the option request is dropped silently.
                _adapter?.findLastPostById(action.postId)?.also {
                    internalShowFileOption(
                        action.permission,
                        it.post,
                        action.source,
                        action.filename,
                        action.anchorView
                    )
                }
            }
            is MultimediaAdapter.Action.ShowPostOption -> {
                // If the post is no longer in the adapter, the option request is dropped silently.
                _adapter?.findLastPostById(action.postId)?.also {
                    internalShowPostOption(it.post)
                }
            }
        }
    }

    private fun openImagePager(action: MultimediaAdapter.Action.OpenFileOrImage) {
        // A tap before the channel is known does nothing.
        val channel = _channel ?: return
        _postFileActionHelper.openChannelOrCommentFileOrImage(channelId, action) {
            // The preview list is built from the adapter's current posts. It is empty when there
            // is no adapter.
            _viewModel.prepareImagePreviewList(
                _adapter?.postCompoundList.orEmpty().map { it.compound }, channel, _postUiActionPermissionHelper)
        }
    }

    private fun internalShowFileOption(
        permission: PostFileActionPermission,
        post: ChatPostEntity,
        source: DataSource,
        filename: String,
        anchorView: View
    ) {
        _channel?.also {
            // The keyboard is hidden before the popup menu is shown.
            _talkFragmentHelper.hideKeyboard()
            _postUiActionFragmentHelper.showPostFileOptionPopupmenu(permission, post, source, filename, it.channelId, anchorView)
        }
    }

    private fun internalShowPostOption(post: ChatPostEntity) {
        // Posts that are not yet created, and system posts, never get the action sheet.
        if (!post.isCreated || post.isSystem) return
        _channel?.also {
            this._talkFragmentHelper.hideKeyboard()
            this._postUiActionFragmentHelper.showPostActionBottomSheet(post, it)
        }
    }

    override fun onResendFile(postId: Long) {
        // A null activity means the fragment is detached, so no dialog can be shown.
        val act = this.activity ?: return
        val plugin = EditPostDialogFragment.newInstance(channelId, postId, 2, true)
        plugin.tryShow(act, childFragmentManager)
    }

    override fun onVoiceMessageAction(action: VoiceMessageDialogFragment.Action) {
        when (action) {
            is VoiceMessageDialogFragment.Action.VoiceMessageSent -> scheduleScrollTo(action.postId)
        }
    }

    /**
     * The host implements this to receive channel-level actions such as selecting another channel.
     */
    interface Callback : LiveCallback {
        fun onChannelAction(action: Action)
    }
}
