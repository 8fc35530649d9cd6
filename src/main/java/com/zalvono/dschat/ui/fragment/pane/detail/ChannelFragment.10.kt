package com.zalvono.dschat.ui.fragment.pane.detail

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvono.dschat.R
import com.zalvono.dschat.data.exception.ChatCertificateException
import com.zalvono.dschat.data.exception.NotInChannelOrChatException
import com.zalvono.dschat.data.model.InlineHashtag
import com.zalvono.dschat.ext.showExceptionError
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
import com.zalvono.dschat.ui.state.post.HashtagInfo
import com.zalvono.dschat.ui.state.post.action.HashtagActionPermission
import com.zalvono.dschat.util.alert.AlertDialogFragment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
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

    //region Members (UI)
    private var _previousAutoScrolledCreatedLatestPostId: Long? = null
    /**
     * Kept so that a later scroll request can cancel this job.
     */
    private var _scrollJob: Job? = null
    //endregion

    internal fun viewChannelFromAdapter() {
        val adapter = get_adapter() ?: return
        adapter.latestCreatedPostCompound?.post?.let {
            // Nothing happens when the adapter has no latest created post.
            get_presenter().commonHelper.viewChannelIfNecessary(channelId, it)
        }
    }

    internal suspend fun repeatScrolling(manager: LinearLayoutManager, isLatestPost: Boolean, latestAnchorIndex: Int?, position: Int) {
        val targetPosition: Int
        val offset: Int
        // The anchor index is used only for the latest post, and only when the adapter supplies
        // one. Otherwise the scroll goes to the item's own position.
        if (isLatestPost && latestAnchorIndex != null) {
            targetPosition = latestAnchorIndex
            // Places the anchor half the list height from the top.
            offset = get_binding().recyclerView.height / 2
        } else {
            targetPosition = position
            offset = resources.getDimensionPixelOffset(R.dimen.item_date_height_offset)
        }
        // Scroll several times, pausing between attempts.
        repeat(3) {
            // Three attempts 100 ms apart take about 300 ms. Each delay is a point where a
            // cancelled job stops.
            manager.scrollToPositionWithOffset(targetPosition, offset)
            delay(100)
        }
    }

    private fun tryUpdateAutoScrolledCreatedLatestPostId(postId: Long): Boolean {
        // Only update if the latest/new postId > _previousAutoScrolledCreatedLatestPostId
        val lastId = _previousAutoScrolledCreatedLatestPostId
        // The stored id only ever increases. The first call always succeeds, and an equal or older
        // id is refused. For example, with 10 stored, 10 returns false and 12 stores 12 and
        // returns true.
        return if (lastId == null || lastId < postId) {
            _previousAutoScrolledCreatedLatestPostId = postId
            true
        } else {
            false
        }
    }

    private fun scrollToLatestPost(isManualScroll: Boolean, isHighlight: Boolean) {
        val adapter = get_adapter() ?: return
        val item = adapter.latestCreatedPostCompound ?: return
        val isUpdated = tryUpdateAutoScrolledCreatedLatestPostId(item.post.postId)

        // A manual scroll always runs. An automatic one runs only when the latest post is newer
        // than the last one auto-scrolled to, so the same post is never auto-scrolled twice.
        if (isManualScroll || isUpdated) {
            // If an old internalScrollTo is working now, cancel it, execute the latest one instead.
            _scrollJob?.cancel()
            _scrollJob = lifecycleScope.launch {
                // The adapter is fetched again because the coroutine runs later, when the view may
                // already be gone.
                val adapter = get_adapter() ?: return@launch
                val position = adapter.postCompoundList.indexOf(item)

                try {
                    // indexOf gives -1 when the item has left the list. Throwing sends that case
                    // to the logging catch below.
                    if (position == -1) {
                        throw IllegalArgumentException("Position is -1")
                    }
                    val manager = get_layoutManager() ?: return@launch
                    // This is checked again inside the job because the latest post may have
                    // changed since the item was captured.
                    val isLatestPost = adapter.latestCreatedPostCompound == item
                    val latestAnchorIndex = adapter.latestAnchorIndex
                    repeatScrolling(manager, isLatestPost, latestAnchorIndex, position)

                    if (isHighlight) adapter.activate(item)

                    // Consider the latest post as read when it is displayed.
                    lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                        // The call waits until the lifecycle is at least STARTED before the post
                        // is treated as read.
                        viewChannelFromAdapter()
                    }
                } catch (ex: CancellationException) {
                    // Cancellation must be rethrown. Otherwise the Throwable branch below would
                    // swallow it, the replaced job would be logged as failed, and it would go on
                    // running.
                    throw ex
                } catch (ex: Throwable) {
                    Log.e(TAG, "internalScrollTo failed: ", ex)
                }
            }
        }
    }

    //region Interface Override Methods (MultimediaAdapter.Callback)
    override fun selectAvatar(userId: Int) {
        onSelectAvatar(userId)
    }
    //endregion

    //region Interface Override Methods (AutocompleteAdapter.CallBacks)
    override fun onInlineHashtagSelected(hashtag: InlineHashtag) {
        val info = HashtagInfo.Inline(hashtag)
        val permission = HashtagActionPermission(true, false)
        get_postUiActionFragmentHelper().showHashtagActionBottomSheet(info, permission)
    }

    override fun onError(ex: Throwable) {
        showExceptionError(ex) { ex ->
            when (ex) {
                is ChatCertificateException -> {
                    handleCertificateException(ex)
                    // Only certificate errors make this lambda return true. A not-in-channel error
                    // closes the channel and then falls through to false.
                    return@showExceptionError true
                }
                is NotInChannelOrChatException -> {
                    get_callback()?.onChannelAction(Action.Close(channelId))
                }
            }
            return@showExceptionError false
        }
    }

    //endregion

    //region interface Callback
    interface Callback : LiveCallback {
        /**
         * Used here to ask the host to close this channel.
         */
        fun onChannelAction(action: Action)
    }
    //endregion

}
