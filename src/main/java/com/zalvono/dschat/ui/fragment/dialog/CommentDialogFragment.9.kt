package com.zalvono.dschat.ui.fragment.dialog

import android.Manifest
import android.app.Activity
import android.util.Log
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.model.meet.MeetingLaunchType
import com.zalvono.dschat.data.model.meet.MeetingLink
import com.zalvono.dschat.ui.activity.StartMeetingActivity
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
import com.zalvono.dschat.ui.presenter.helper.ICommonPresenterHelperModule
import com.zalvono.dschat.ui.state.post.CommentInfo
import com.zalvono.dschat.ui.state.post.action.PostFileActionPermission
import com.zalvono.dschat.ui.state.post.media.DataSource
import com.zalvono.dschat.util.SnackbarUtil
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.permission.DexterUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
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
    // ################################################################
    // region - Define
    // ################################################################
    companion object {
        val TAG: String = CommentDialogFragment::class.java.simpleName
    }

    /**
     * Hosts receive dialog results through onCommentDialogAction.
     */
    interface Callback : LiveCallback {
        fun onCommentDialogAction(action: Action)
    }

    private var _channel: ChatChannelEntity? = null

    /**
     * This holds the in-flight scroll coroutine, or null when no scroll has been started.
     */
    private var _scrollJob: Job? = null
    // endregion

    // ################################################################
    // region - UI Action
    // ################################################################
    private fun internalShowFileOption(
        permission: PostFileActionPermission,
        post: ChatPostEntity,
        source: DataSource,
        filename: String,
        anchorView: View,
    ) {
        // Without a loaded channel no menu is shown, because the channel id is required by the
        // popup.
        val channel = _channel ?: return
        // The keyboard is hidden first so it does not cover the popup menu anchored to the view.
        _talkFragmentHelper.hideKeyboard()
        _postUiActionFragmentHelper.showPostFileOptionPopupmenu(
            permission, post, source, filename, channel.channelId, anchorView,
        )
    }

    private fun internalShowPostOption(post: ChatPostEntity) {
        // Only created, non-system posts offer actions
        if (!post.isCreated || post.isSystem) {
            return
        }
        // Must have channel before entering
        val channel = _channel ?: return
        _talkFragmentHelper.hideKeyboard()
        _postUiActionFragmentHelper.showPostActionBottomSheet(post, channel)
    }

    override fun onResendFile(postId: Long) {
        // The edit dialog is shown only while the fragment is still attached to an activity.
        val activity = activity ?: return
        EditPostDialogFragment.newInstance(_channelId, postId, 2, true)
            .tryShow(activity, childFragmentManager)
    }
    // endregion

    // ################################################################
    // region - API callback
    // ################################################################
    override fun onPostStarSent(postId: Long) {
        // Starring and unstarring give the same confirmation text.
        showSnackbar(R.string.changes_saved)
    }

    override fun onPostUnstarSent(postId: Long) {
        showSnackbar(R.string.changes_saved)
    }
    // endregion

    // ################################################################
    // region - Fragment callback
    // ################################################################
    override fun onVoiceMessageAction(action: VoiceMessageDialogFragment.Action) {
        when (action) {
            is VoiceMessageDialogFragment.Action.VoiceMessageSent -> {
                scheduleScrollTo(action.postId)
            }
        }
    }
    // endregion

    // ################################################################
    // region - IMeetMvpView
    // ################################################################
    override fun onGetMeetingLink(meetingLink: MeetingLink) {
        // The activity is captured before the asynchronous permission check, and startMeeting uses
        // that same instance.
        val activity = activity ?: return
        val permissions = setOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
        )
        // Both microphone and camera must be granted. If either is denied, the required-permission
        // dialog is shown instead of joining.
        DexterUtil.checkPermissionSet(
            object : BaseMultiplePermissionsListener() {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // The meeting is started only when every requested permission is granted.
                    if (report.areAllPermissionsGranted()) {
                        startMeeting(activity, meetingLink)
                    } else {
                        showPermissionRequiredDialog()
                    }
                }
            },
            permissions, activity
        )
    }

    private fun startMeeting(activity: Activity, meetingLink: MeetingLink) {
        // The meeting opens as a join of the existing room, tagged with this dialog's channel.
        activity.startActivity(
            StartMeetingActivity.newIntent(
                activity, meetingLink, MeetingLaunchType.JoinRoom, channelId = _channelId
            )
        )
    }

    private fun showPermissionRequiredDialog() {
        val activity = activity ?: return
        AlertDialogFragment.TemplateBuilder(activity)
            .buildMeetPermissionRequired()
            .tryShow(activity, childFragmentManager)
    }
    // endregion

    // ################################################################
    // region - ReactionDialogFragment callback
    // ################################################################
    override fun onReactionAction(action: ReactionDialogFragment.Action) {
        when (action) {
            is ReactionDialogFragment.Action.ReactionAdded -> {
                selectItemToScrollIfLatestPost(action.postId)
            }
        }
    }
    // endregion

    // ################################################################
    // region - HashtagDialogFragment callback
    // ################################################################
    override fun onHashtagAction(action: HashtagDialogFragment.Action) {
        when (action) {
            is HashtagDialogFragment.Action.HashtagAdded -> {
                selectItemToScrollIfLatestPost(action.postId)
            }
        }
    }
    // endregion

    // ################################################################
    // region - internal
    // ################################################################
    // Scroll to the post if it is the latest created comment
    private fun selectItemToScrollIfLatestPost(postId: Long) {
        val adapter = _adapter ?: return
        // Only a change on the latest created comment triggers a scroll. Reactions or hashtags
        // added to older comments leave the list where it is.
        val parentPost = adapter.getLatestCreatedChildInfo()?.compound?.post ?: return
        if (parentPost.postId != postId) {
            return
        }
        // This takes the last entry for the post id, matching the indexOfLast lookup used for the
        // position.
        val info: CommentInfo = _adapter?.findLastByPostId(postId) ?: return
        // Only one scroll runs at a time. A newer request cancels the pending one, so earlier
        // scroll targets cannot override later ones.
        _scrollJob?.cancel()
        _scrollJob = lifecycleScope.launch {
            // The adapter is read again inside the coroutine because it may have been cleared
            // between launch and execution.
            val scrollAdapter = _adapter ?: return@launch
            // This is computed before scrolling starts, so it reflects which comment was latest
            // when the scroll began.
            val isLatestComment = scrollAdapter.getLatestCreatedChildInfo() == info
            try {
                // A null index throws IllegalArgumentException, which the Throwable catch logs
                // instead of crashing.
                val position = requireNotNull(scrollAdapter.indexOfLast(info)) { "Position is -1" }
                val manager = _layoutManager ?: return@launch
                repeatScrolling(manager, isLatestComment, scrollAdapter.getLatestAnchorIndex(), position)
                // Wait until the fragment is at least started
                withStarted { }
            } catch (e: CancellationException) {
                // Coroutine cancellation must propagate. Without this rethrow, the Throwable catch
                // below would log a cancelled scroll as a failure and swallow the cancellation.
                throw e
            } catch (e: Throwable) {
                // Scroll failures are only logged, so the list keeps its current position.
                Log.e(TAG, "internalScrollTo failed: ", e)
            }
        }
    }

    private fun showSnackbar(@StringRes messageRes: Int) {
        // The snackbar is anchored above the anchorSnackbar view instead of the screen bottom.
        SnackbarUtil.showAbove(_binding.anchorSnackbar, messageRes)
    }
    // endregion
}
