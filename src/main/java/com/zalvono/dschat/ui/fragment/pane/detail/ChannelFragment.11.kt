package com.zalvono.dschat.ui.fragment.pane.detail

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.zalvono.dschat.R
import com.zalvono.dschat.data.exception.ChatNoLicenseException
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.model.Reaction
import com.zalvono.dschat.data.model.connectstatus.TotalNetworkConnectStatus
import com.zalvono.dschat.data.model.isAnonymous
import com.zalvono.dschat.data.worker.PairWorker
import com.zalvono.dschat.data.worker.SyncWorker
import com.zalvono.dschat.ext.getLastFullyOrVisiblePosition
import com.zalvono.dschat.ext.openApplicationDetailSetting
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
import com.zalvono.dschat.ui.fragment.dialog.CommentDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ConversationSettingDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateReminderDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateSchedulePostDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateVoteDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.EditPostDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ForwardDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.HashtagDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.MeetingRoomListDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.MemberDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ProfileDialogFragment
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
import com.zalvono.dschat.ui.presenter.MeetPresenter
import com.zalvono.dschat.ui.presenter.helper.ICommonPresenterHelperModule
import com.zalvono.dschat.ui.state.MemberGroup
import com.zalvono.dschat.ui.viewmodel.ChannelViewModel
import com.zalvono.dschat.util.ChatCertificateUtil
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode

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

    interface Callback : LiveCallback {
        fun onChannelAction(action: Action)
    }

    private var _channel: ChatChannelEntity? = null
    private var _jumpPostId: Long? = null
    private var _requestEnterNotJoinChannelId: Int? = null

    private fun handleCertificateException(throwable: Throwable) {
        val activity = activity ?: return
        // The block given to handleCertificateError reconnects sync, restarts push pairing and
        // reselects this channel. If the fragment is detached, nothing is handled.
        ChatCertificateUtil.handleCertificateError(
                throwable,
                activity
        ) {
            SyncWorker.reconnect(_workManager)
            PairWorker.startPushServiceAndSchedule(_workManager)
            _callback?.onChannelAction(Action.Select(channelId))
        }
    }

    /**
     * Both indicators are hidden first so that each state only turns on its own view and nothing
     * from the previous state stays visible.
     */
    override fun onConnectStatusRetrieved(status: TotalNetworkConnectStatus) {
        _binding.failedBanner.root.isVisible = false
        _binding.connectImage.isVisible = false
        when (status) {
            TotalNetworkConnectStatus.Connecting -> _binding.connectImage.isVisible = true
            is TotalNetworkConnectStatus.Disconnected -> {
                // A banner exception's message takes precedence over the generic
                // connection-failure text.
                val bannerRes = when {
                    status.bannerException != null -> status.bannerException.bannerMessageResId
                    // A missing license returns before the banner is shown, so in that state both
                    // the banner and the connecting image stay hidden.
                    status.apiError is ChatNoLicenseException -> return
                    else -> R.string.banner_failed_connection
                }
                _binding.failedBanner.root.isVisible = true
                _binding.failedBanner.statusText.setText(bannerRes)
            }
            TotalNetworkConnectStatus.Connected -> Unit
        }
    }

    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        // button type 0 runs the request's action, 2 only clears the take-photo location hint
        when (buttonType) {
            // If no channel id is pending, ENTER_NOT_JOINED_CHANNEL does nothing on confirm.
            0 -> when (requestCode) {
                AlertRequestCode.SEND_MESSAGE_IGNORE_FAILED_FILES -> {
                    // the post itself is sent in onDialogDismiss
                    _viewModel.alertDismissPayload = ChannelViewModel.AlertDismissPayload(isSendIgnoreFailedFiles = true)
                }
                AlertRequestCode.DELETE_MESSAGE -> _postUiActionFragmentHelper.confirmToDeletePost(this)
                AlertRequestCode.DELETE_HASHTAG -> _postUiActionFragmentHelper.confirmToDeleteHashtag(this)
                AlertRequestCode.DELETE_POST_FILE -> _postUiActionFragmentHelper.confirmToDeletePostFile(this, channelId)
                AlertRequestCode.DELETE_VOTE -> _postUiActionFragmentHelper.confirmToDeletePostVote(this)
                AlertRequestCode.CLOSE_VOTE -> _postUiActionFragmentHelper.confirmToClosePostVote(this)
                AlertRequestCode.ENTER_NOT_JOINED_CHANNEL -> _requestEnterNotJoinChannelId?.let {
                    apiPresenter.joinChannel(it)
                }
                // Confirming retries the pending create or join with KickOthers. A null click
                // payload means nothing is retried.
                AlertRequestCode.MEET_REACH_MEETING_LIMIT -> {
                    _viewModel.alertClickPayload?.meetPrepareState?.let {
                        when (it) {
                            is ChannelViewModel.MeetPrepareState.Create -> _meetPresenter.createMeetingLink(channelId, it.isOneOnOneCall, MeetPresenter.ConnectionLimitMode.KickOthers)
                            is ChannelViewModel.MeetPrepareState.Join -> _meetPresenter.getJoinMeetingLink(it.meetingId, MeetPresenter.ConnectionLimitMode.KickOthers)
                        }
                    }
                }
                AlertRequestCode.MEET_PERMISSION_REQUIRED -> requireContext().openApplicationDetailSetting()
                else -> Unit
            }
            2 -> when (requestCode) {
                AlertRequestCode.TAKE_PHOTO -> _preferencesHelper.hintTakePhotoLocation = false
                else -> Unit
            }
            else -> Unit
        }
        // The click payload is cleared after every button, including ignored ones, so a later
        // dialog cannot reuse a stale meeting state.
        _viewModel.alertClickPayload = null
    }

    override fun onDialogDismiss(requestCode: AlertRequestCode) {
        when (requestCode) {
            // This only sends if the button handler set isSendIgnoreFailedFiles before this
            // dismiss. Dismissing without that click sends nothing.
            AlertRequestCode.SEND_MESSAGE_IGNORE_FAILED_FILES -> {
                _viewModel.alertDismissPayload?.let { payload ->
                    if (payload.isSendIgnoreFailedFiles) {
                        _talkFragmentHelper.checkMessageBeforeSend(lifecycleScope) { message, uploadedPendingFileMap ->
                            createPost(message, uploadedPendingFileMap)
                        }
                    }
                }
            }
            // The photo is taken on every dismiss of this dialog. Button 2 only clears the
            // location hint first.
            AlertRequestCode.TAKE_PHOTO -> _talkFragmentHelper.confirmToTakePhoto()
            else -> Unit
        }
        // The dismiss payload is cleared after every dismiss, so a send confirmation applies to
        // one dialog only.
        _viewModel.alertDismissPayload = null
    }

    private fun internalShowTyping(hasUserTyping: Boolean) {
        val channelEntity = _channel
        // With no channel loaded yet, typing is hidden even when someone is typing.
        if (channelEntity == null || !hasUserTyping) {
            setTypingViewIsVisible(false)
            return
        }

        // Anonymous channels use the other_is_typing text, and all others use someone_is_typing.
        val stringRes = if (channelEntity.isAnonymous()) R.string.other_is_typing else R.string.someone_is_typing
        _binding.typing.setText(stringRes)
        setTypingViewIsVisible(true)
    }

    /**
     * The text and the dots always change visibility together. GONE removes their space from the
     * layout.
     */
    private fun setTypingViewIsVisible(isVisible: Boolean) {
        _binding.typing.visibility = if (isVisible) View.VISIBLE else View.GONE
        _binding.typingDots.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showTyping(channelId: Int, hasUserTyping: Boolean) {
        // Typing events for other channels are ignored.
        if (this.channelId == channelId) {
            internalShowTyping(hasUserTyping)
        }
    }

    override fun onInputIsVisibleRetrieved(isVisible: Boolean) {
        _talkFragmentHelper.setInputVisible(isVisible)
    }

    private fun onIsAllowSendMessageRetrieved(isAllowedSendMessage: Boolean) {
        _talkFragmentHelper.isAllowSendMessage = isAllowedSendMessage
    }

    override fun setMessageViewProperty() {
        // Enter-to-send clicks the send button, so both go through the same send path and its
        // checks.
        _talkFragmentHelper.setMessageSendByEnterAttributes {
            _binding.inputSection.inputSend.performClick()
        }
    }

    override fun onChannelCloseSent(channelId: Int) {
        _callback?.onChannelAction(Action.Close(channelId))
    }

    override fun onAddComment(post: ChatPostEntity, requestKeyboardFocus: Boolean) {
        val activity = activity ?: return
        // A post without a channel id opens no comment dialog.
        val channelId = post.channelId ?: return
        val dialog = CommentDialogFragment.newInstance(channelId = channelId, postId = post.postId, requestKeyboardFocus = requestKeyboardFocus)
        dialog.tryShow(activity, childFragmentManager)
    }

    override fun onLongClickReaction(reaction: Reaction?) {
        reaction ?: return
        // A reaction with no users, or a null reaction, opens no member list.
        if (reaction.userIdList.isNotEmpty()) {
            val activity = activity ?: return
            MemberDialogFragment.newInstance(MemberGroup.UserList(reaction.userIdList)).tryShow(activity, childFragmentManager)
        }
    }

    override fun onShowResendBottomSheet(post: ChatPostEntity) {
        _postUiActionFragmentHelper.showResendActionBottomSheet(post)
    }

    override fun onMeetChipClicked(meetingId: String, isMeetingCall: Boolean) {
        joinMeeting(meetingId, isMeetingCall)
    }

    override fun onMeetPhoneCallDeclineClicked(meetingId: String) {
        _meetPresenter.endMeetingRoom(meetingId)
    }

    override fun onSelectAvatar(userId: Int) {
        val activity = activity ?: return
        val dialog = ProfileDialogFragment.newInstance(userId)
        dialog.tryShow(activity, childFragmentManager)
    }

    override fun onDeleteReaction(postId: Long, reaction: Reaction) {
        apiPresenter.deleteReaction(this, postId, reaction.emojiName)
    }

    override fun onAddReaction(postId: Long, reaction: Reaction) {
        // The emoji is added to recents only inside the setReaction callback, not when the request
        // is made.
        apiPresenter.setReaction(this, postId, reaction.emojiName) {
            _viewModel.updateEmojiRecent(reaction.emojiName)
        }
    }

    // Use the jump post, if any, as the anchor of the initial fetch.
    private fun getChannelInitFetchPostType(): IChannelMvpView.FetchPostType = _jumpPostId?.let {
        IChannelMvpView.FetchPostType.Anchor(it)
    } ?: IChannelMvpView.FetchPostType.NoAnchor

    // Use the last fully / visible post in the post list of adapter as anchor to start fetching the post.
    private fun getFetchPostTypeFromAdapter(): IChannelMvpView.FetchPostType = getLastFullyOrVisibleCreatedPostId()?.let {
        IChannelMvpView.FetchPostType.Anchor(it)
    } ?: IChannelMvpView.FetchPostType.NoAnchor

    private fun getLastFullyOrVisibleCreatedPostId(): Long? {
        // This returns null when the position holds no created post, so the fetch falls back to
        // NoAnchor.
        val position = _binding.recyclerView.getLastFullyOrVisiblePosition()
        return _adapter?.getCreatedPostCompound(position)?.post?.postId
    }

    override fun onShowOption(post: ChatPostEntity) {
        internalShowPostOption(post)
    }

    override fun onShowVote(post: ChatPostEntity) {
        // Posts without a vote are ignored. An open vote and a closed vote open different dialogs.
        val vote = post.vote ?: return
        _talkFragmentHelper.showVoteOrVoteResultDialogFragment(vote.isOpen, post.postId)
    }

    override fun onShowVoteOption(post: ChatPostEntity, anchorView: View) {
        _postUiActionFragmentHelper.showVoteMoreOptionPopupMenu(channelId, post, anchorView)
    }
}
