package com.zalvono.dschat.ui.fragment.dialog

import android.net.Uri
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvono.dschat.R
import com.zalvono.dschat.data.exception.UploadFileException
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.model.FileInfo
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ui.adapter.AutocompleteAdapter
import com.zalvono.dschat.ui.adapter.recycler.CommentAdapter
import com.zalvono.dschat.ui.adapter.recycler.MultimediaAdapter
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.EmojiPagerFragment
import com.zalvono.dschat.ui.fragment.FileUploadFragment
import com.zalvono.dschat.ui.fragment.IImagePreviewCacheProvider
import com.zalvono.dschat.ui.fragment.StickerPagerFragment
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
import com.zalvono.dschat.ui.mvpview.fragment.ICommentMvpView
import com.zalvono.dschat.ui.presenter.IChatApiPresenterModule
import com.zalvono.dschat.ui.presenter.IDeletePostPresenterModule
import com.zalvono.dschat.ui.presenter.MeetPresenter
import com.zalvono.dschat.ui.presenter.helper.ICommonPresenterHelperModule
import com.zalvono.dschat.ui.state.MemberGroup
import com.zalvono.dschat.ui.state.user.MentionUserListPayload
import com.zalvono.dschat.ui.viewmodel.CommentViewModel
import com.zalvono.dschat.ui.viewmodel.MainViewModel
import com.zalvono.dschat.ui.state.upload.UploadSource
import com.zalvono.dschat.util.alert.AlertDialogFragment
import kotlinx.coroutines.delay

class CommentDialogFragment : BaseDialogFragment(),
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

    private var _channel: ChatChannelEntity? = null

    interface Callback : LiveCallback {
        fun onCommentDialogAction(action: Action)
    }

    // Scrolls three times with a short pause so the list settles after layout changes
    private suspend fun LinearLayoutManager.repeatScrolling(
        isLatestComment: Boolean,
        latestAnchorIndex: Int?,
        position: Int
    ) {
        // The latest comment with a known anchor scrolls to that anchor. Any other case scrolls to
        // the given position.
        val targetIndex = if (isLatestComment && latestAnchorIndex != null) latestAnchorIndex else position
        // The anchor row is placed half the list height below the top. A 1200 px tall list gives
        // an offset of 600 px. With no anchor, topPadding is null and the plain scroll is used.
        val topPadding = if (isLatestComment && latestAnchorIndex != null) _binding.recyclerView.height / 2 else null
        repeat(3) {
            when (topPadding) {
                null -> scrollToPosition(targetIndex)
                else -> scrollToPositionWithOffset(targetIndex, topPadding)
            }
            // This call suspends, so repeatScrolling must run in a coroutine. The three passes
            // take about 300 ms, counting the pause after the last one.
            delay(100)
        }
    }

    fun onMentionUserListPayloadRetrieved(payload: MentionUserListPayload) {
        // If the autocomplete adapter is not set, the payload is dropped.
        _autocompleteAdapter?.setActivatedHumanList(payload.userMentionList, payload.notInChannelUserIdList)
    }

    override fun setMessageViewProperty() {
        // Pressing Enter clicks the send button, so it follows the same send path as a tap.
        _talkFragmentHelper.setMessageSendByEnterAttributes { _binding.inputSection.inputSend.performClick() }
    }

    private fun createPost(spannedMessage: String, uploadedPendingFileMap: Map<Uri, FileInfo>) {
        // The post is created in this dialog's thread, inside the helper's current channel.
        _presenter.commonHelper.createPost(_talkFragmentHelper.channelId, threadId, spannedMessage, uploadedPendingFileMap)
    }

    override fun onInputIsVisibleRetrieved(isVisible: Boolean) {
        _talkFragmentHelper.setInputVisible(isVisible)
    }

    private fun onIsAllowSendMessageRetrieved(isAllowSendMessage: Boolean) {
        _talkFragmentHelper.isAllowSendMessage = isAllowSendMessage
    }

    override fun onForwardAction(action: ForwardDialogFragment.Action) {
        when (action) {
            ForwardDialogFragment.Action.Done -> showSnackbar(R.string.toast_msg_forwarded)
            is ForwardDialogFragment.Action.Enter -> {
                _mainViewModel.emitEvent(MainViewModel.Event.JumpChannel(action.channelId))
                // The jump event is emitted before the dismiss. dismissAllowingStateLoss still
                // closes the dialog after its state has been saved.
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onPostHashtagDeleteSent(postId: Long) {
        showSnackbar(R.string.hashtag_deleted)
    }

    override fun onEditPostAction(action: EditPostDialogFragment.Action) {
        when (action) {
            is EditPostDialogFragment.Action.ResendCreated -> scheduleScrollTo(action.postId)
        }
    }

    fun onPostSubscribeSent() {
        showSnackbar(R.string.post_subscribed)
    }

    fun onPostUnsubscribeSent() {
        showSnackbar(R.string.post_unsubscribed)
    }

    private fun forceClose() {
        // The force-close flag is set before dismissing, so it is already in the view model while
        // the dialog closes.
        _viewModel.setForceClose(true)
        dismissAllowingStateLoss()
    }

    private fun tryPopBackStack(): Boolean {
        return _talkFragmentHelper.tryPopBackStack()
    }

    private fun appendLocalSource(localUri: Uri) {
        when {
            // An attachment is added only when uploads are allowed. Otherwise the NoPermission
            // error goes through onError.
            _viewModel.isAllowUpload -> UploadSource.Local(null, localUri, null)
                .run { _talkFragmentHelper.appendSourceToUploadFragment(_uploadMode, this) }

            else -> onError(UploadFileException.NoPermission)
        }
    }

    override fun onError(ex: Throwable) {
        // The progress dialog is closed before the error is shown.
        dismissProgressDialog { showExceptionError(ex) }
    }

    override fun onCommentAdapterAction(action: CommentAdapter.Action) {
        when (action) {
            is CommentAdapter.Action.LoadMoreComment -> _presenter.fetchPreviousCommentList(_talkFragmentHelper.channelId, action.oldestChildPostId)
            is CommentAdapter.Action.AddReaction -> apiPresenter.setReaction(this, action.postId, action.reaction.emojiName) { _viewModel.updateEmojiRecent(action.reaction.emojiName) }
            is CommentAdapter.Action.DeleteReaction -> apiPresenter.deleteReaction(this, action.postId, action.reaction.emojiName)
            is CommentAdapter.Action.ShowVote -> action.post.vote
                ?.let { vote -> _talkFragmentHelper.showVoteOrVoteResultDialogFragment(vote.isOpen, action.post.postId) }
            is CommentAdapter.Action.ShowPostVoteAction -> _postUiActionFragmentHelper.showVoteMoreOptionPopupMenu(_channelId, action.post, action.anchorView)
            is CommentAdapter.Action.ShowPostAction -> internalShowPostOption(action.post)
            is CommentAdapter.Action.ShowProfile -> activity?.let { ProfileDialogFragment.newInstance(action.userId).tryShow(it, childFragmentManager) }
            is CommentAdapter.Action.ShowReactionMember -> action.reaction.userIdList.takeIf(Collection<Int>::isNotEmpty)
                ?.let { idList -> activity?.let { MemberDialogFragment.newInstance(MemberGroup.UserList(idList)).tryShow(it, childFragmentManager) } }
            is CommentAdapter.Action.ShowResendPostAction -> _postUiActionFragmentHelper.showResendActionBottomSheet(action.post)
            is CommentAdapter.Action.CopyMeetingRoomUrl -> context?.let { context -> _meetPresenter.copyMeetingRoomUrl(action.meetingId, context) }
            is CommentAdapter.Action.GetJoinMeetingLink -> {
                // The meeting id is stored before the link request starts, so any alert click that
                // follows the request can read which meeting it belongs to.
                _viewModel.setAlertClickPayload(CommentViewModel.AlertClickPayload(action.meetingId))
                // Meeting calls check the connection limit first. Other meeting posts skip that
                // check.
                _meetPresenter.getJoinMeetingLink(action.meetingId, if (action.isMeetingCall) MeetPresenter.ConnectionLimitMode.Check else MeetPresenter.ConnectionLimitMode.Skip)
            }
            is CommentAdapter.Action.EndMeetingRoom -> _meetPresenter.endMeetingRoom(action.meetingId)
        }
    }

    override fun onMultimediaAdapterAction(action: MultimediaAdapter.Action) {
        when (action) {
            is MultimediaAdapter.Action.OpenFileOrImage -> openFileOrImage(action)
            is MultimediaAdapter.Action.ShowFileOption -> _adapter?.findLastByPostId(action.postId)
                ?.run { internalShowFileOption(action.permission, compound.post, action.source, action.filename, action.anchorView) }
            is MultimediaAdapter.Action.ShowPostOption -> _adapter?.findLastByPostId(action.postId)
                ?.run { internalShowPostOption(compound.post) }
        }
    }

    private fun openFileOrImage(action: MultimediaAdapter.Action.OpenFileOrImage) {
        // Without a loaded channel nothing opens, because the image preview list needs the
        // channel.
        val channel = _channel ?: return
        _postFileActionHelper.openChannelOrCommentFileOrImage(_channelId, action) {
            // The preview list is built from the adapter's current entries. If the adapter is
            // absent, an empty list is used.
            _viewModel.prepareImagePreviewList(
                adapterList = _adapter?.compoundList.orEmpty(),
                channel = channel,
                permissionHelper = _postUiActionPermissionHelper
            )
        }
    }
}
