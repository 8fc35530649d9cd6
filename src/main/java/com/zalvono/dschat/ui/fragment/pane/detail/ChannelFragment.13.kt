package com.zalvono.dschat.ui.fragment.pane.detail

import android.os.Bundle
import android.util.Log
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.ext.putNotNullLong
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
import com.zalvono.dschat.util.SnackbarUtil
import com.zalvono.dschat.util.alert.AlertDialogFragment
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChannelFragment :
    BaseFragment(),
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

    companion object {
        val TAG: String = ChannelFragment::class.java.simpleName

        /**
         * channel_id and is_open_file are always written; the optional ids go through
         * putNotNullLong.
         */
        fun newInstance(channelId: Int, postId: Long? = null, threadId: Long? = null, isOpenFile: Boolean = false): ChannelFragment {
            val f = ChannelFragment()

            Bundle().apply {
                putInt("channel_id", channelId)
                putBoolean("is_open_file", isOpenFile)
                putNotNullLong("post_id", postId)
                putNotNullLong("thread_id", threadId)
                f.arguments = this
            }

            return f
        }
    }

    /**
     * Being sealed lets a `when` over Action be exhaustive without an else branch.
     */
    sealed interface Action {
        data class Close(val channelId: Int) : Action
        data class Select(val channelId: Int) : Action
    }

    interface Callback : LiveCallback {
        fun onChannelAction(action: Action)
    }

    private var _scrollJob: Job? = null

    override fun onCreateVoteAction(action: CreateVoteDialogFragment.Action) {
        when (action) {
            is CreateVoteDialogFragment.Action.Created -> {
                _binding.clearNewMessageAndScrollToLatestPost(true)
            }
        }
    }

    override fun onReactionAction(action: ReactionDialogFragment.Action) {
        when (action) {
            is ReactionDialogFragment.Action.ReactionAdded -> {
                selectItemToScrollIfLatestPost(action.postId)
            }
        }
    }

    override fun onHashtagAction(action: HashtagDialogFragment.Action) {
        when (action) {
            is HashtagDialogFragment.Action.HashtagAdded -> {
                selectItemToScrollIfLatestPost(action.postId)
            }
        }
    }

    private fun selectItemToScrollIfLatestPost(postId: Long) {
        // scroll only if the post is still the latest post
        if (_adapter?.latestCreatedPostCompound?.post?.postId != postId) return
        val posts = _adapter?.postCompoundList.orEmpty()
        // Both postId and tmpPostId are checked, so the entry is found whichever of the two holds
        // the id.
        val targetPostCompound = posts.firstOrNull {
            it.post.postId == postId || it.post.tmpPostId == postId
        } ?: return

        // Only one scroll runs at a time, so a newer request cancels any pending one.
        _scrollJob?.cancel()
        _scrollJob = lifecycleScope.launch {
            // The adapter is read again here because the coroutine may start after the view is
            // gone, in which case nothing happens.
            val adapter = _adapter ?: return@launch

            // The index is looked up again inside the coroutine because the list can change
            // between the match above and the time the coroutine runs.
            val position = adapter.postCompoundList.indexOf(targetPostCompound)
            try {
                // A missing entry throws here and is only logged by the catch below, not passed to
                // the caller.
                require(position != -1) { "Position is -1" }

                val layoutManager = _layoutManager ?: return@launch

                // The first argument is true only while the target is still the latest created
                // post.
                layoutManager.repeatScrolling(adapter.latestCreatedPostCompound == targetPostCompound, adapter.latestAnchorIndex, position)

                if (false) adapter.activate(targetPostCompound)

                withStateAtLeast(Lifecycle.State.STARTED) {
                }
            } catch (e: CancellationException) {
                // Rethrow so that cancellation, whether from a newer scroll request or from the
                // lifecycle scope ending, is not caught by the generic handler below and logged as
                // a failure.
                throw e
            } catch (e: Throwable) {
                Log.e(TAG, "internalScrollTo failed: ", e)
            }
        }
    }

    private fun showSnackbar(@StringRes resId: Int) {
        SnackbarUtil.showAbove(_binding.typeAndConnect, resId)
    }
}
