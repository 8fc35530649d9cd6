package com.zalvono.dschat.ui.fragment.pane.detail

import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.FragmentChannelBinding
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
import com.zalvono.dschat.util.alert.AlertDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class ChannelFragment : BaseFragment(), IScrollMvpView, IResendFileMvpView, IChannelMvpView, IChatApiPresenterModule,
	ICommonPresenterHelperModule, IDeletePostMvpView, IMeetMvpView, IDeletePostPresenterModule, ChannelAdapter.Callbacks,
	EditPostDialogFragment.Callback, CreateSchedulePostDialogFragment.Callback, EmojiPagerFragment.Callback,
	AlertDialogFragment.ClickCallbacks, StickerPagerFragment.Callback, AutocompleteAdapter.CallBacks,
	FileUploadFragment.Callback, AddInputActionBottomSheetDialogFragment.Callback, AlertDialogFragment.DismissCallbacks,
	PostActionBottomSheetDialogFragment.Callback, HashtagActionBottomSheetDialogFragment.Callback,
	ResendPostActionBottomSheetDialogFragment.Callback, ForwardDialogFragment.Callback,
	ChannelSettingDialogFragment.Callback, ConversationSettingDialogFragment.Callback,
	EditScannedFilenameDialogFragment.Callback, MultimediaAdapter.Callback, CreateReminderDialogFragment.Callback,
	VoiceMessageDialogFragment.Callback, CreateVoteDialogFragment.Callback, ReactionDialogFragment.Callback,
	HashtagDialogFragment.Callback, MeetingRoomListDialogFragment.Callback, IImagePreviewCacheProvider {

	interface Callback : LiveCallback {
		fun onChannelAction(action: Action)
	}

	private var _jumpPostId: Long? = null

	private var _prevTitle: CharSequence? = null

	private var _scrollJob: Job? = null

	/**
	 * When the list is not yet API-fetched, this scrolls to the post but keeps _jumpPostId and
	 * does not activate it. Once fetched, it clears _jumpPostId, scrolls and activates. A post is
	 * matched by postId or tmpPostId, and nothing happens if it is not in the list.
	 */
	private fun handleJumpPost(postId: Long, postStateData: IChannelMvpView.PostStateData) {
		if (!postStateData.isApiFetched) {
			val postCompound = _adapter?.postCompoundList.orEmpty().firstOrNull {
				it.post.postId == postId || it.post.tmpPostId == postId
			} ?: return
			// Cancelling the previous job means only the newest scroll request keeps running.
			_scrollJob?.cancel()
			_scrollJob = lifecycleScope.launch {
				try {
					val adapter = _adapter ?: return@launch
					// The index is looked up again inside the coroutine because the list may
					// change before the job runs. indexOf gives -1 (NO_POSITION) if the post has
					// since been removed.
					val position = adapter.postCompoundList.indexOf(postCompound)
					if (position == RecyclerView.NO_POSITION) {
						throw IllegalArgumentException("Position is $position")
					}
					val layoutManager = _layoutManager ?: return@launch
					val isLatestPost = (adapter.latestCreatedPostCompound == postCompound)
					layoutManager.repeatScrolling(isLatestPost, adapter.latestAnchorIndex, position)
					// Suspend until the fragment is at least started.
					withStarted {
					}
				} catch (e: CancellationException) {
					// Cancellation is rethrown so that a newer scroll's cancel() ends this job
					// instead of being logged as a failure.
					throw e
				} catch (e: Throwable) {
					Log.e(TAG, "internalScrollTo failed: ", e)
				}
			}
		} else {
			val postCompound = _adapter?.postCompoundList.orEmpty().firstOrNull {
				it.post.postId == postId || it.post.tmpPostId == postId
			} ?: return
			// Clearing this before scrolling makes openFileOrImageIfNeeded return early from now
			// on.
			_jumpPostId = null
			_scrollJob?.cancel()
			_scrollJob = lifecycleScope.launch {
				try {
					val adapter = _adapter ?: return@launch
					val position = adapter.postCompoundList.indexOf(postCompound)
					if (position == RecyclerView.NO_POSITION) {
						throw IllegalArgumentException("Position is $position")
					}
					val layoutManager = _layoutManager ?: return@launch
					val isLatestPost = (adapter.latestCreatedPostCompound == postCompound)
					layoutManager.repeatScrolling(isLatestPost, adapter.latestAnchorIndex, position)
					// Only this fetched branch activates the post after the scroll.
					adapter.activate(postCompound)
					// Suspend until the fragment is at least started.
					withStarted {
					}
				} catch (e: CancellationException) {
					throw e
				} catch (e: Throwable) {
					Log.e(TAG, "internalScrollTo failed: ", e)
				}
			}
		}
	}

	private fun handleScrollPost(postId: Long, postStateData: IChannelMvpView.PostStateData) {
		val postCompound = _adapter?.postCompoundList.orEmpty().firstOrNull {
			it.post.postId == postId || it.post.tmpPostId == postId
		} ?: return
		// Only once the API data has arrived is the scroll target cleared and the latest created
		// post id passed on. Before that, the target id stays set.
		if (postStateData.isApiFetched) {
			setScrollPostId(null)
			_adapter?.latestCreatedPostCompound?.post?.postId?.let {
				tryUpdateAutoScrolledCreatedLatestPostId(it)
			}
		}
		_scrollJob?.cancel()
		_scrollJob = lifecycleScope.launch {
			try {
				val adapter = _adapter ?: return@launch
				val position = adapter.postCompoundList.indexOf(postCompound)
				if (position == RecyclerView.NO_POSITION) {
					throw IllegalArgumentException("Position is $position")
				}
				val layoutManager = _layoutManager ?: return@launch
				val isLatestPost = (adapter.latestCreatedPostCompound == postCompound)
				layoutManager.repeatScrolling(isLatestPost, adapter.latestAnchorIndex, position)
				// Suspend until the fragment is at least started.
				withStarted {
				}
			} catch (e: CancellationException) {
				throw e
			} catch (e: Throwable) {
				Log.e(TAG, "internalScrollTo failed: ", e)
			}
		}
	}

	private fun openFileOrImageIfNeeded() {
		// Does nothing unless a jump is pending and the adapter exists.
		_jumpPostId ?: return
		_adapter ?: return
		_binding.recyclerView.post {
		}
	}

	private fun FragmentChannelBinding.updateNewMessage(isShowNewMessage: Boolean) {
		// The slide-in plays only on the change from GONE to shown. Repeated show calls while
		// visible do not restart it.
		if (newMessage.visibility == View.GONE &&
			isShowNewMessage) {
			val animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom)
			newMessage.startAnimation(animation)
		}
		newMessage.visibility = if (isShowNewMessage) View.VISIBLE else View.GONE
	}

	private fun updateTitle(title: CharSequence) {
		// The last title set here is kept in _prevTitle.
		_prevTitle = title
		_binding.title.text = title
	}

	private fun fetchMore(isPrev: Boolean) {
		val adapter = _adapter ?: return
		val postCompounds = adapter.postCompoundList ?: return
		// Paging uses the first post with isCreatedSupportType as the anchor for older posts, and
		// the last one for newer posts. Other posts are skipped, and nothing is fetched if none
		// qualify.
		if (isPrev) {
			val postCompound = postCompounds.firstOrNull {
				it.post.isCreatedSupportType
			} ?: return
			postCompound.post?.let {
				_presenter.fetchPrevPostList(it.postId)
			}
		} else {
			val postCompound = postCompounds.lastOrNull {
				it.post.isCreatedSupportType
			} ?: return
			postCompound.post?.let {
				_presenter.fetchNextPostList(it.postId)
			}
		}
	}
}
