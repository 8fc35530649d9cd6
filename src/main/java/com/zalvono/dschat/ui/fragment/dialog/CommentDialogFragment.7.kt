package com.zalvono.dschat.ui.fragment.dialog

import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.ext.openApplicationDetailSetting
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
import com.zalvono.dschat.ui.state.post.CommentInfo
import com.zalvono.dschat.ui.state.upload.TotalUploadState
import com.zalvono.dschat.ui.viewmodel.CommentViewModel
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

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

    private var _scrollJob: Job? = null

    interface Callback : LiveCallback {
        fun onCommentDialogAction(action: Action)
    }

    override fun onClearMessageInput() {
        _talkFragmentHelper.clearInputMessage()
    }

    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        when (buttonType) {
            0 -> when (requestCode) {
                AlertRequestCode.SEND_MESSAGE_IGNORE_FAILED_FILES -> _viewModel.setAlertDismissPayload(CommentViewModel.AlertDismissPayload(true))
                AlertRequestCode.DELETE_MESSAGE -> _postUiActionFragmentHelper.confirmToDeletePost(this)
                AlertRequestCode.DELETE_HASHTAG -> _postUiActionFragmentHelper.confirmToDeleteHashtag(this)
                AlertRequestCode.DELETE_POST_FILE -> _postUiActionFragmentHelper.confirmToDeletePostFile(this, _channelId)
                AlertRequestCode.DELETE_VOTE -> _postUiActionFragmentHelper.confirmToDeletePostVote(this)
                AlertRequestCode.CLOSE_VOTE -> _postUiActionFragmentHelper.confirmToClosePostVote(this)
                // If no payload was stored, the click does nothing.
                AlertRequestCode.MEET_REACH_MEETING_LIMIT -> _viewModel.alertClickPayload?.let { payload ->
                    _meetPresenter.getJoinMeetingLink(payload.meetingId, MeetPresenter.ConnectionLimitMode.KickOthers)
                }

                AlertRequestCode.MEET_PERMISSION_REQUIRED -> openApplicationDetailSetting(requireContext())
                else -> {}
            }

            2 -> if (requestCode == AlertRequestCode.TAKE_PHOTO) {
                _preferencesHelper.setHintTakePhotoLocation(false)
            }
        }

        // Cleared after every click, whatever button or code was involved, so the next alert never
        // reads an old payload.
        _viewModel.setAlertClickPayload(null)
    }

    override fun onDialogDismiss(requestCode: AlertRequestCode) {
        // Matched by the ordinal of the request code
        when (requestCode.ordinal) {
            // This branch depends on the enum ordinal, so reordering the AlertRequestCode
            // constants changes which branch runs. It sends only if the click handler stored a
            // payload with isSendIgnoreFailedFiles set.
            7 -> _viewModel.alertDismissPayload
                ?.takeIf { it.isSendIgnoreFailedFiles }
                ?.let {
                    _talkFragmentHelper.checkMessageBeforeSend(lifecycleScope) { message, uploadedPendingFileMap ->
                        createPost(message, uploadedPendingFileMap)
                    }
                }

            28 -> _talkFragmentHelper.confirmToTakePhoto()
            27, 29 -> forceClose()
            else -> {}
        }

        // Cleared on every dismiss, so an old payload cannot trigger a send on a later alert.
        _viewModel.setAlertDismissPayload(null)
    }

    override fun onFileUploadStateChanged(state: TotalUploadState) {
        _talkFragmentHelper.updateSendView()
    }

    override fun onChannelRetrieved(channel: ChatChannelEntity) {
        _channel = channel

        updateMenuItems(channel)
    }


    private fun scrollToLatestPost(forceScroll: Boolean, shouldActivate: Boolean) {
        val adapter = _adapter ?: return

        val lastCompoundPostInfo = adapter.latestCreatedChildInfo ?: return

        val isProcessed = tryUpdateAutoScrolledCreatedLatestPostId(lastCompoundPostInfo.compound.post.postId)

        // With forceScroll the view always scrolls. Otherwise it scrolls only when the update call
        // returns true for this post id.
        if (forceScroll || isProcessed) {
            internalScrollTo(lastCompoundPostInfo, shouldActivate)
        }
    }

    private fun internalScrollTo(info: CommentInfo, shouldActivate: Boolean, onAfterScroll: () -> Unit = {}) {
        // Only one scroll runs at a time. A newer request cancels the one still in progress.
        _scrollJob?.cancel()
        _scrollJob = lifecycleScope.launch {
            // The adapter is read again here because it may have become null before the coroutine
            // starts.
            val adapter = _adapter ?: return@launch
            // Worked out before any scrolling so repeatScrolling knows whether the target is the
            // newest comment.
            val isLatestComment = adapter.latestCreatedChildInfo == info

            try {
                // A null index throws here. The catch below logs it, and the scroll, activation
                // and callback are all skipped.
                val position = requireNotNull(adapter.indexOfLast(info)) { "Position is -1" }
                val layoutManager = _layoutManager ?: return@launch

                layoutManager.repeatScrolling(isLatestComment, adapter.latestAnchorIndex, position)

                if (shouldActivate) {
                    adapter.activate(info)
                }

                // Suspends until the lifecycle is at least STARTED, so this call never runs while
                // the fragment is stopped.
                withStarted {
                    viewChannelFromAdapterAndSingleThread()
                }

                // Runs only when the scroll completed without an error or cancellation.
                onAfterScroll()
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Throwable) {
                Log.e(TAG, "internalScrollTo failed: ", e)
            }
        }
    }
}
