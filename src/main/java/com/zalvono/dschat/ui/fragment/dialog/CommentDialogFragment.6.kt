package com.zalvono.dschat.ui.fragment.dialog

import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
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
import com.zalvono.dschat.util.alert.AlertDialogFragment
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

    private var _scrollJob: Job? = null

    /**
     * Only ever advances the stored id. With 100 stored, 100 or 99 returns false and 101 stores
     * and returns true; when nothing is stored yet, any id is accepted.
     */
    private fun tryUpdateAutoScrolledCreatedLatestPostId(postId: Long): Boolean {
        val previousPostId = _viewModel.previousAutoScrolledCreatedLatestPostId
        if (previousPostId != null && previousPostId >= postId) {
            return false
        }
        _viewModel.previousAutoScrolledCreatedLatestPostId = postId
        return true
    }

    override fun scheduleScrollTo(postId: Long) {
        super.scheduleScrollTo(postId)
        selectItemToScroll(postId, isHighlight = false)
    }

    private fun selectItemToScroll(
        postId: Long,
        isHighlight: Boolean,
        onBeforeScroll: () -> Unit = {},
        onAfterScroll: () -> Unit = {}
    ) {
        // When no comment matches the id, nothing runs, not even onBeforeScroll.
        _adapter?.findLastByPostId(postId)?.let { item ->
            onBeforeScroll()
            // A newer scroll request replaces the pending one, so an older job cannot scroll to a
            // stale position afterwards.
            _scrollJob?.cancel()
            _scrollJob = lifecycleScope.launch {
                internalScrollTo(item, isHighlight, onAfterScroll)
            }
        }
    }

    private suspend fun internalScrollTo(
        item: CommentInfo,
        isHighlight: Boolean,
        onAfterScroll: () -> Unit
    ) {
        // The adapter is read again inside the coroutine because it may have become null since the
        // job was launched.
        val adapter = _adapter ?: return
        val isLatestComment = adapter.getLatestCreatedChildInfo() == item
        try {
            // A null index throws IllegalArgumentException, which the generic handler below logs
            // instead of letting it crash.
            val position = requireNotNull(adapter.indexOfLast(item)) { "Position is -1" }
            _layoutManager?.let { manager ->
                manager.repeatScrolling(isLatestComment, adapter.getLatestAnchorIndex(), position)
                // Highlighting happens after scrolling so the activated item is the one brought
                // into view.
                if (isHighlight) {
                    adapter.activate(item)
                }
                // Runs the callback only once the fragment is at least STARTED
                withStarted { onAfterScroll() }
            }
        } catch (ce: CancellationException) {
            // Rethrown so that cancelling the job stops the coroutine rather than being logged as
            // a failure.
            throw ce
        } catch (throwable: Throwable) {
            Log.e(TAG, "internalScrollTo failed: ", throwable)
        }
    }

    interface Callback : LiveCallback {
        fun onCommentDialogAction(action: Action)
    }
}
