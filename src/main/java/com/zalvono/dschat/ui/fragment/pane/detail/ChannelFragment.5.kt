package com.zalvono.dschat.ui.fragment.pane.detail

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.data.event.AudioMessageEvent
import com.zalvono.dschat.databinding.FragmentChannelBinding
import com.zalvono.dschat.ext.launchCollectInLifecycle
import com.zalvono.dschat.ext.isVerticalScrollReachedBottom
import com.zalvono.dschat.ui.activity.BubbleActivity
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
import com.zalvono.dschat.ui.viewmodel.ChannelViewModel
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager
import org.greenrobot.eventbus.EventBus

class ChannelFragment :
        BaseFragment(),
        IScrollMvpView, IResendFileMvpView, IChannelMvpView,
        IChatApiPresenterModule, ICommonPresenterHelperModule, IDeletePostMvpView,
        IMeetMvpView, IDeletePostPresenterModule,
        ChannelAdapter.Callbacks, EditPostDialogFragment.Callback,
        CreateSchedulePostDialogFragment.Callback, EmojiPagerFragment.Callback,
        AlertDialogFragment.ClickCallbacks, StickerPagerFragment.Callback, AutocompleteAdapter.CallBacks,
        FileUploadFragment.Callback, AddInputActionBottomSheetDialogFragment.Callback,
        AlertDialogFragment.DismissCallbacks, PostActionBottomSheetDialogFragment.Callback,
        HashtagActionBottomSheetDialogFragment.Callback,
        ResendPostActionBottomSheetDialogFragment.Callback,
        ForwardDialogFragment.Callback, ChannelSettingDialogFragment.Callback, ConversationSettingDialogFragment.Callback,
        EditScannedFilenameDialogFragment.Callback, MultimediaAdapter.Callback, CreateReminderDialogFragment.Callback,
        VoiceMessageDialogFragment.Callback, CreateVoteDialogFragment.Callback, ReactionDialogFragment.Callback, HashtagDialogFragment.Callback, MeetingRoomListDialogFragment.Callback,
        IImagePreviewCacheProvider {
    private var _jumpPostId: Long? = null
    private var _prevTitle: CharSequence? = null

    interface Callback : LiveCallback {
        fun onChannelAction(action: Action)
    }

  /**
   * All collectors and observers are started before the channel is entered at the end of this
   * sequence.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _prevTitle?.run { updateTitle(this) }
        _presenter.flowOnConnectStatus()
        _presenter.getPendingInput()
        _presenter.commonHelper.flowOnIsInputVisible(channelId)
        _viewModel.hashtagListStateFlow.launchCollectInLifecycle(viewLifecycleOwner) { _autocompleteAdapter?.setHashtags(it) }
        _viewModel.isAllowSendMessageStateFlow.launchCollectInLifecycle(viewLifecycleOwner) { onIsAllowSendMessageRetrieved(it) }
        _presenter.flowOnChannelAndFailedCommentList()
        _viewModel.mentionListPayloadLiveData.observe(viewLifecycleOwner, ::onMentionListPayloadRetrieved)
        _presenter.flowOnConferenceSlashCommandList()
        // A null jump id means no target post.
        _presenter.flowOnPostList(_jumpPostId)
        // channelId matches itself here, so this always takes the enter branch.
        internalSelectAndEnterChannel(channelId)
        _viewModel.meetingMenuItemStateFlow.launchCollectInLifecycle(viewLifecycleOwner, ::onMeetingMenuItemStateRetrieved)
        _viewModel.refreshMeetingRoomList()
        _viewModel.isAllowUploadStateFlow.launchCollectInLifecycle(viewLifecycleOwner, ::onIsAllowUploadRetrieved)
        _mediaPlayerManager.eventStateFlow.launchCollectInLifecycle(viewLifecycleOwner, ::onMediaPlayerEventRetrieved)
    }

    /**
     * The toolbar menu or either item may be absent; each missing one is skipped.
     */
    private fun onMeetingMenuItemStateRetrieved(meetingMenuItemState: ChannelViewModel.MeetingMenuItemState) {
        _binding.toolbar.menu?.let { menu ->
            getStartMeetingIconifyItem(menu)?.setVisible(meetingMenuItemState.isShowMeetingCall)
            getStartMeetingItem(menu)?.setVisible(meetingMenuItemState.isShowCreateMeetingRoom)
        }
    }

    /**
     * GONE rather than INVISIBLE, so the mic takes no room in the input row when uploads are not
     * allowed.
     */
    private fun onIsAllowUploadRetrieved(isAllowUpload: Boolean) {
        _binding.inputSection.inputMic.visibility = if (isAllowUpload) View.VISIBLE else View.GONE
    }

    private fun onMediaPlayerEventRetrieved(event: ChatMediaPlayerManager.Event) {
        _adapter?.updateMediaPlayerEvent(event)
    }

    override fun onStart() {
    super.onStart()
        _binding.typingDots.startAnimation()
        _binding.connectImage.playAnimation()
    }

    /**
     * Audio is paused both through the event bus and on the player manager, then unsent input is
     * flushed so it is kept when the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(AudioMessageEvent.Pause)
        _mediaPlayerManager.pause()
        _presenter.flushPendingInput()
    }

    override fun selectAndEnterChannel(channelId: Int) {
        internalSelectAndEnterChannel(channelId)
    }

    /**
     * Hides the new-message indicator before scrolling to the latest post.
     */
    private fun FragmentChannelBinding.clearNewMessageAndScrollToLatestPost(isManualScroll: Boolean) {
        newMessage.visibility = View.GONE
        scrollToLatestPost(isManualScroll, false)
    }

    /**
     * Marks the channel viewed only while the list is scrolled to the bottom.
     */
    fun RecyclerView.viewChannelWhenReachedBottom() {
        if (isVerticalScrollReachedBottom()) {
            viewChannelFromAdapter()
        }
    }

    /**
     * Only the current channel is entered here; any other id is handed to the host through the
     * callback as a selection instead.
     */
    private fun internalSelectAndEnterChannel(channelId: Int) {
        // Entering records the channel in preferences, sends the enter request, shows the comment
        // pane if needed, then marks pending posts as failed.
        if (this.channelId == channelId) {
            updatePreferencesEnteredChannelId()
            sendEnterChannel()
            showCommentFragmentIfNecessary()
            _presenter.updatePendingPostListAsFailed()
        } else {
            _callback?.onChannelAction(Action.Select(channelId))
        }
    }

    /**
     * Bubble windows keep their own entered-channel id, so entering from a bubble leaves the main
     * entered channel as it was.
     */
    private fun updatePreferencesEnteredChannelId() {
        if (activity is BubbleActivity) {
            _preferencesHelper.enteredBubbleChannelId = this.channelId
        } else {
            _preferencesHelper.enteredChannelId = this.channelId
        }
    }

    private fun sendEnterChannel() {
        apiPresenter.enterChannel(this, channelId) {
            _viewModel.refreshHashtagList()
            // The flag is read before setNotFirstLoadPostList clears it, so only the first enter
            // uses the initial fetch type; swapping the two calls would send every fetch down the
            // adapter-derived path.
            fetchChannelAndPostList(_presenter.isFirstLoadPostList)
            _presenter.setNotFirstLoadPostList()
        }
    }

    private fun fetchChannelAndPostList(isFirstLoadPostList: Boolean) {
        // Cleared before the request and set true only inside the callback, so the flag stays
        // false if fetchChannel never delivers a channel.
        _presenter.setIsChannelFetched(false)

        // A null lastViewAt leaves the stored value untouched, and setLastViewAtIfAbsent keeps one
        // already set.
        apiPresenter.fetchChannel(this, channelId) { channel ->
            channel.lastViewAt?.run { _presenter.setLastViewAtIfAbsent(this) }
            _presenter.setIsChannelFetched(true)
            // The post list is fetched only after the channel arrives, so any lastViewAt is
            // already recorded when posts load.
            fetchPostList(isFirstLoadPostList)
        }
    }

    /**
     * The first load uses the channel's initial fetch type; later loads take the type from the
     * adapter's current state.
     */
    private fun fetchPostList(isFirstLoad: Boolean) {
        (if (isFirstLoad) channelInitFetchPostType else fetchPostTypeFromAdapter).let {
            _presenter.fetchPostList(it, isFirstLoad)
        }
    }

    /**
     * Anchor fetches are never treated as a first load.
     */
    private fun fetchPostListFromAnchorPost(postId: Long) {
        _presenter.fetchPostList(IChannelMvpView.FetchPostType.Anchor(postId), false)
    }
}
