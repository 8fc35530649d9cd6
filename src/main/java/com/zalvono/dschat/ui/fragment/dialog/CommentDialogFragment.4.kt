package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.google.android.material.textfield.TextInputEditText
import com.zalvono.dschat.R
import com.zalvono.dschat.data.event.AudioMessageEvent
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.ext.isVerticalScrollReachedBottom
import com.zalvono.dschat.ext.putNotNullLong
import com.zalvono.dschat.ui.adapter.AutocompleteAdapter
import com.zalvono.dschat.ui.adapter.recycler.CommentAdapter
import com.zalvono.dschat.ui.adapter.recycler.MultimediaAdapter
import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent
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
import com.zalvono.dschat.util.alert.AlertDialogFragment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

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

    interface Callback : LiveCallback {

        fun onCommentDialogAction(action: Action)

    }

    private var _jumpPostId: Long? = null

    @JvmField
    var _isOpenFile: Boolean = false

    private var _editFileNameTextInput: TextInputEditText? = null

    private var _scrollJob: Job? = null

    override fun onStickerPagerAction(action: StickerPagerFragment.Action) {
        when (action) {
            else -> talkFragmentHelper.processStickerPagerAction(threadId, action)
        }
    }

    override fun onEditScannedFilenameAction(action: EditScannedFilenameDialogFragment.Action) {
        when (action) {
            is EditScannedFilenameDialogFragment.Action.Done -> {
                appendLocalSource(action.fileUri)
            }
        }
    }

    override fun onReconnected() {
        // The null second argument refetches without a target post, resetting the list after a
        // reconnect.
        presenter.fetchParentAndCommentListAndReset(talkFragmentHelper.channelId, null)
    }

    override fun onPause() {
        super.onPause()

        // Pause any playing audio sample;
        EventBus.getDefault().post(AudioMessageEvent.Pause)

        mediaPlayerManager.pause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putNotNullLong("jump_post_id", _jumpPostId)
        outState.putBoolean("is_open_file", _isOpenFile)
        postUiActionFragmentHelper.saveInstanceState(outState)

        super.onSaveInstanceState(outState)
    }

    /**
     * Snapshot the adapter state for the caller unless the dialog is being force-closed;
     * onDestroyView delivers it.
     */
    override fun onStop() {
        super.onStop()

        val commentAdapter = adapter
        if (commentAdapter == null || viewModel.isForceClose) {
            return
        }
        viewModel.updateAction = Action.Update(
            commentAdapter.parentPost,
            commentAdapter.latestCreatedChildPost,
            commentAdapter.failedChildPostList
        )
    }

    override fun onDestroyView() {
        // Delivered before teardown and cleared at the end, so the caller receives each update at
        // most once.
        if (viewModel.updateAction != null) {
            callback?.onCommentDialogAction(viewModel.updateAction!!)
        }
        // Stops an in-flight jump so it cannot touch the layout manager after the view is gone.
        _scrollJob?.cancel()
        _scrollJob = null

        talkFragmentHelper.hideKeyboard()
        super.onDestroyView()
        // Detached only after super.onDestroyView() so the helper stays usable while the view is
        // being torn down.
        talkFragmentHelper.detachView()
        _editFileNameTextInput = null
        viewModel.updateAction = null
    }

    private fun updateMenuItems(channel: ChatChannelEntity) {
        val isSubscribed = channelThreadSubscribeHelper.isThreadSubscribed(channel, threadId)

        val menu = binding.toolbar.menu
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            when (menuItem.itemId) {
                // Subscribe and unsubscribe are mutually exclusive, so only the action that
                // changes the current state is visible.
                R.id.subscribe -> menuItem.isVisible = !isSubscribed
                R.id.unsubscribe -> menuItem.isVisible = isSubscribed
            }
        }
    }

    override fun getAutoCompleteUserCount(itemCount: Int) {
        // No matching users means the mention suggestions are dismissed.
        if (itemCount == 0) {
            binding.inputSection.inputKeyboard.toStateNone()
        } else {
            binding.inputSection.inputKeyboard.toStateMention()
        }
    }

    override fun onCommentInfoListRetrieved(
        commentInfoList: List<CommentInfo>,
        postStateData: ICommentMvpView.PostStateData
    ) {
        // Read before the full replace, because the new content changes the scroll extent and
        // would make this check meaningless afterwards.
        val isPreviousScrollReachedBottom = binding.recyclerView.isVerticalScrollReachedBottom
        adapter?.buildUpdate(this, {
            performJumpOrScroll(postStateData, isPreviousScrollReachedBottom)
        }) {
            add(UpdateEvent.FullReplaceAndReset(commentInfoList))
        }
    }

    /**
     * Priority is fixed: a pending jump beats a pending scroll target, which beats the one-time
     * scroll on the first API result; only then does the list follow the bottom, and only if the
     * user was already there.
     */
    private fun performJumpOrScroll(postStateData: ICommentMvpView.PostStateData, isPreviousScrollReachedBottom: Boolean){
        val jumpId = _jumpPostId
        val scrollId = scrollPostId
        when {
            jumpId != null -> {
                handleJumpPost(jumpId, postStateData)
            }

            scrollId != null -> {
                handleScrollPost(scrollId, postStateData)
            }

            // Fires once: the flag is cleared below, so later API refreshes do not pull the user
            // back to the latest post.
            viewModel.isForceScrollWhenApiFetchedFirstTime && postStateData.isApiFetched -> {
                binding.clearNewMessageAndScrollToLatestPost(true)
                viewModel.isForceScrollWhenApiFetchedFirstTime = false
            }

            isPreviousScrollReachedBottom -> {
                binding.clearNewMessageAndScrollToLatestPost(false)
            }
        }
        // The new-message indicator is only refreshed when the user had scrolled away from the
        // bottom; otherwise the list already shows the latest posts.
        if (!isPreviousScrollReachedBottom) {
            binding.updateNewMessage(isShowNewMessage = postStateData.isShowNewMessage)
        }

        openFileOrImageIfNeeded()
    }

    private fun handleJumpPost(jumpTo: Long, postStateData: ICommentMvpView.PostStateData) {
        // The jump id is consumed only once API data has arrived, so a jump made on cached data is
        // repeated when fresh data replaces the list.
        if (postStateData.isApiFetched) {
            val commentInfo = adapter?.findLastByPostId(jumpTo) ?: return
            _jumpPostId = null // consume
            // Cancel any running scroll first so two jobs never drive the layout manager at once.
            _scrollJob?.cancel()
            _scrollJob = lifecycleScope.launch {
                val commentAdapter = adapter ?: return@launch
                val isLatestComment = commentAdapter.latestCreatedChildInfo == commentInfo
                val result = try {
                    // A missing position throws here and is logged below instead of crashing the
                    // dialog.
                    val position = requireNotNull(commentAdapter.indexOfLast(commentInfo)) { "Position is -1" }
                    val manager = layoutManager ?: return@launch
                    manager.repeatScrolling(isLatestComment, commentAdapter.latestAnchorIndex, position)
                    // Highlighting the target happens only on API-fetched data, not on the
                    // provisional cached pass.
                    commentAdapter.activate(commentInfo)
                    // Wait until the lifecycle is at least started
                    withStarted { }
                    Result.success(Unit)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
                result.exceptionOrNull()?.let { Log.e(TAG, "internalScrollTo failed: ", it) }
            }
        } else {
            // _jumpPostId is kept here; the pass after the API fetch jumps again and consumes it.
            val commentInfo = adapter?.findLastByPostId(jumpTo) ?: return
            _scrollJob?.cancel()
            _scrollJob = lifecycleScope.launch {
                val commentAdapter = adapter ?: return@launch
                val isLatestComment = commentAdapter.latestCreatedChildInfo == commentInfo
                val result = try {
                    val position = requireNotNull(commentAdapter.indexOfLast(commentInfo)) { "Position is -1" }
                    val manager = layoutManager ?: return@launch
                    manager.repeatScrolling(isLatestComment, commentAdapter.latestAnchorIndex, position)
                    // Wait until the lifecycle is at least started
                    withStarted { }
                    Result.success(Unit)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
                result.exceptionOrNull()?.let { Log.e(TAG, "internalScrollTo failed: ", it) }
            }
        }
    }

}
