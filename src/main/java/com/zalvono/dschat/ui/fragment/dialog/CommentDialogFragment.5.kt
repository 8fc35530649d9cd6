package com.zalvono.dschat.ui.fragment.dialog

import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.FragmentCommentBinding
import com.zalvono.dschat.ext.isVerticalScrollReachedBottom
import com.zalvono.dschat.ext.postInLifecycle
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
import kotlinx.coroutines.flow.update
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
    MultimediaAdapter.Callback, CreateReminderDialogFragment.Callback, VoiceMessageDialogFragment.Callback,
    IMeetMvpView,
    ReactionDialogFragment.Callback,
    HashtagDialogFragment.Callback,
    IImagePreviewCacheProvider {

    // scroll adapter 準備好取 index
    private var _scrollJob: Job? = null

    private fun handleScrollPost(postId: Long, postStateData: ICommentMvpView.PostStateData) {
        // A post not yet in the adapter aborts here and leaves scrollPostId set for a later retry.
        val content = _adapter?.findLastByPostId(postId) ?: return
        if (postStateData.isApiFetched) {
            // The pending target is cleared only once API data has arrived, so updates before the
            // fetch can retry the same scroll.
            scrollPostId = null
            _adapter?.latestCreatedChildPost?.let { tryUpdateAutoScrolledCreatedLatestPostId(it.postId) }
        }

        val info = content as CommentInfo
        // Only the newest scroll request may run; an older job still scrolling would fight the new
        // target.
        _scrollJob?.cancel()
        _scrollJob = lifecycleScope.launch {
            val adapter = _adapter ?: return@launch
            // Marks whether the target is the newest comment, which repeatScrolling receives along
            // with the anchor index.
            val isLatestComment = adapter.latestCreatedChildInfo == info
            val isHighlight = false
            try {
                // A missing index throws here and ends up in the error log instead of scrolling to
                // a wrong row.
                val position = requireNotNull(adapter.indexOfLast(info)) { "Position is -1" }
                val layoutManager = _layoutManager ?: return@launch
                layoutManager.repeatScrolling(isLatestComment, adapter.latestAnchorIndex, position)
                if (isHighlight) {
                    adapter.activate(info)
                }
                // Wait until the fragment is at least started
                withStarted { }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a job cancelled by a newer scroll request ends
                // quietly instead of being logged as a failure by the catch-all below.
                throw e
            } catch (e: Throwable) {
                Log.e(TAG, "internalScrollTo failed: ", e)
            }
        }
    }

    private fun openFileOrImageIfNeeded() {
        val postId = _postId ?: return
        val adapter = _adapter ?: return
        with(_binding.recyclerView) {
            // Deferred through the list's queue so the lookup runs against the adapter contents
            // after the current update.
            postInLifecycle(this@CommentDialogFragment) {
                val compound = adapter.findPostByPostId(postId)
                openFileOrImageInChatOrComment(
                    compound,
                    dialogController = _dialogController,
                    context = requireContext()
                )
            }
        }
    }

    private fun FragmentCommentBinding.clearNewMessageAndScrollToLatestPost(
        isManualScroll: Boolean,
        isHighlight: Boolean = false,
    ) {
        // The banner is hidden before scrolling, because the user is being taken to the newest
        // post anyway.
        newMessage.visibility = View.GONE
        scrollToLatestPost(isManualScroll = isManualScroll, isHighlight = isHighlight)
    }

    // Marks the channel as viewed once the list is scrolled to the bottom
    internal fun RecyclerView.viewChannelWhenReachedBottom() {
        if (isVerticalScrollReachedBottom()) {
            viewChannelFromAdapterAndSingleThread()
        }
    }

    private fun FragmentCommentBinding.updateNewMessage(isShowNewMessage: Boolean) {
        // The slide-in plays only on a change from hidden to shown, so repeated true calls don't
        // restart it.
        if (newMessage.visibility == View.GONE && isShowNewMessage) {
            val anim = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
            newMessage.startAnimation(anim);
        }

        newMessage.visibility = if (isShowNewMessage) View.VISIBLE else View.GONE
    }

    internal fun viewChannelFromAdapterAndSingleThread() {
        apiPresenter.viewChannelSingleThread(this, _talkFragmentHelper.channelId, threadId, Lifecycle.State.RESUMED)

        // The newest comment's post is also marked viewed; nothing more happens when there is no
        // comment.
        _adapter?.latestCreatedChildInfo?.compound?.post
            ?.let {
                _presenter.commonHelper.viewChannelIfNecessary(_talkFragmentHelper.channelId, it)
            }
    }

    override fun onFetchParentAndCommentListAndResetSucceed() {
        dismissProgressDialog {
            // The force-scroll flag is set before the flow update, so collectors reacting to the
            // update already see it.
            _viewModel.setForceScrollWhenApiFetchedFirstTime(true)
            commonPresenterHelper.fetchPostListStateFlow.update { it.copy(true) }
        }
    }

    interface Callback : LiveCallback {
        fun onCommentDialogAction(action: Action)
    }
}
