package com.zalvono.dschat.ui.fragment.pane.detail

import android.view.MenuItem
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.isAnonymous
import com.zalvono.dschat.data.model.isChatbot
import com.zalvono.dschat.data.model.isGroup
import com.zalvono.dschat.data.model.isPublicOrPrivate
import com.zalvono.dschat.data.model.isSynobot
import com.zalvono.dschat.ext.isVerticalScrollReachedBottom
import com.zalvono.dschat.ui.activity.BubbleActivity
import com.zalvono.dschat.ui.adapter.AutocompleteAdapter
import com.zalvono.dschat.ui.adapter.recycler.ChannelAdapter
import com.zalvono.dschat.ui.adapter.recycler.ChannelPostItem
import com.zalvono.dschat.ui.adapter.recycler.MultimediaAdapter
import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseFragment
import com.zalvono.dschat.ui.fragment.EmojiPagerFragment
import com.zalvono.dschat.ui.fragment.FileUploadFragment
import com.zalvono.dschat.ui.fragment.IImagePreviewCacheProvider
import com.zalvono.dschat.ui.fragment.StickerPagerFragment
import com.zalvono.dschat.ui.fragment.dialog.ChannelSettingDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CommentDialogFragment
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
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import com.zalvono.dschat.ui.state.upload.TotalUploadState
import com.zalvono.dschat.util.alert.AlertDialogFragment

class ChannelFragment : BaseFragment(),
    ChannelAdapter.Callbacks,
    MultimediaAdapter.Callback,
    // ----------- MVP View -----------
    IMeetMvpView,
    IResendFileMvpView,
    IChannelMvpView,
    IDeletePostMvpView,
    IScrollMvpView,
    // ----------- MVP Presenter -----------
    IChatApiPresenterModule,
    ICommonPresenterHelperModule,
    IDeletePostPresenterModule,
    // ----------- Callback -----------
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
    CreateReminderDialogFragment.Callback,
    VoiceMessageDialogFragment.Callback,
    CreateVoteDialogFragment.Callback,
    ReactionDialogFragment.Callback,
    HashtagDialogFragment.Callback,
    MeetingRoomListDialogFragment.Callback,
    IImagePreviewCacheProvider {
    //region Variable
    interface Callback : LiveCallback {
        fun onChannelAction(action: Action)
    }

    private var _channel: ChatChannelEntity? = null
    private var _jumpPostId: Long? = null
    private var _threadId: Long? = null
    var _isOpenFile: Boolean = false
    //endregion

    //region override getter
    override fun getAutoCompleteUserCount(itemCount: Int) {
        // With no matching users, the keyboard leaves mention mode; any match switches it into
        // mention mode.
        if (itemCount == 0) {
            get_binding().inputSection.inputKeyboard.toStateNone()
        } else {
            get_binding().inputSection.inputKeyboard.toStateMention()
        }
    }
    //endregion

    //region override others
    override fun onCreateReminderAction(action: CreateReminderDialogFragment.Action) {
        get_talkFragmentHelper().processCreateReminderPostAction(action, get_binding().typeAndConnect)
    }

    override fun onEmojiPagerAction(action: EmojiPagerFragment.Action) {
        get_talkFragmentHelper().processEmojiPagerAction(action)
    }

    override fun onStickerPagerAction(action: StickerPagerFragment.Action) {
        get_talkFragmentHelper().processStickerPagerAction(null, action)
    }

    override fun onChannelSettingAction(action: ChannelSettingDialogFragment.Action) {
        when (action) {
            ChannelSettingDialogFragment.Action.LeftChannel -> {
                get_callback()?.onChannelAction(Action.Close(getChannelId()))
            }
        }
    }

    override fun onConversationSettingAction(action: ConversationSettingDialogFragment.Action) {
        when (action) {
            ConversationSettingDialogFragment.Action.LeftChannel -> {
                get_callback()?.onChannelAction(Action.Close(getChannelId()))
            }

            is ConversationSettingDialogFragment.Action.Enter -> {
                get_callback()?.onChannelAction(Action.Select(action.channelId.toInt()))
            }
        }
    }

    override fun onEditScannedFilenameAction(action: EditScannedFilenameDialogFragment.Action) {
        when (action) {
            is EditScannedFilenameDialogFragment.Action.Done -> {
                appendLocalSource(action.fileUri)
            }
        }
    }

    override fun onFileUploadStateChanged(state: TotalUploadState) {
        get_talkFragmentHelper().updateSendView()
    }

    override fun onChannelWithStatesRetrieved(
        channel: ChatChannelEntity,
        hasFailedThread: Boolean
    ) {
        // The latest channel is kept so later actions can use it without waiting for another
        // retrieval.
        _channel = channel
        updateTitleAndInputMessage(channel)
        // In a bubble, the toolbar menu and threads icon are left untouched; only the title and
        // input hint are refreshed.
        if (activity !is BubbleActivity) {
            updateMenuItems(channel)
            updateThreadsIcon(channel, hasFailedThread)
        }
    }

    private fun updateTitleAndInputMessage(channel: ChatChannelEntity) {
        val channelDisplayName =
            get_channelNameHelper().displayNameInAllCases(
                channel,
                get_preferencesHelper().myUserId,
                get_preferencesHelper().preferUsernameFormat
            )
        updateTitle(channelDisplayName)
        // Anonymous is checked first, so it takes the direct-message wording even if another check
        // would also match. Channels of any other kind get the generic hint without a name.
        val hint = when {
            channel.isAnonymous() -> {
                getString(R.string.write_a_message_to_direct, channelDisplayName)
            }

            channel.isGroup() || channel.isPublicOrPrivate() -> {
                getString(R.string.write_a_message_in_channel, channelDisplayName)
            }

            else -> {
                getString(R.string.write_your_message)
            }
        }
        get_binding().inputSection.inputMessage.hint = hint
    }

    override fun onCloseChannel() {
        get_callback()?.onChannelAction(Action.Close(getChannelId()))
    }

    private fun updateMenuItems(channel: ChatChannelEntity) {
        // If the menu or either mute item is missing, the method returns without changing any
        // titles or visibility.
        val menu = get_binding().toolbar.menu ?: return
        val muteItem = getMuteItem(menu) ?: return
        val unmuteItem = getUnMuteItem(menu) ?: return
        // The first matching branch wins, so a channel that is public or private never gets the
        // bot or conversation wording.
        when {
            channel.isPublicOrPrivate() -> {
                updateMenuItemTitle(muteItem, R.string.mute_channel)
                updateMenuItemTitle(unmuteItem, R.string.unmute_channel)
            }

            channel.isSynobot() -> {
                updateMenuItemTitle(muteItem, R.string.mute_myspace)
                updateMenuItemTitle(unmuteItem, R.string.unmute_myspace)
                // The members entry is removed for the personal space and for chatbots, but kept
                // for channels and conversations.
                menu.removeItem(R.id.members)
            }

            channel.isGroup() || channel.isAnonymous() -> {
                updateMenuItemTitle(muteItem, R.string.mute_conversation)
                updateMenuItemTitle(unmuteItem, R.string.unmute_conversation)
            }

            channel.isChatbot() -> {
                updateMenuItemTitle(muteItem, R.string.mute_bot)
                updateMenuItemTitle(unmuteItem, R.string.unmute_bot)
                menu.removeItem(R.id.members)
            }
        }
        // Exactly one of mute and unmute is visible, chosen by the stored notification preference.
        updateMuteMenuItem(channel.preference.isNotificationMute, muteItem, unmuteItem)
    }

    private fun updateMuteMenuItem(isMute: Boolean, muteItem: MenuItem, unmuteItem: MenuItem) {
        if (isMute) {
            muteItem.isVisible = false
            unmuteItem.isVisible = true
        } else {
            muteItem.isVisible = true
            unmuteItem.isVisible = false
        }
    }

    private fun updateMenuItemTitle(muteMenuItem: MenuItem?, title: Int) {
        muteMenuItem?.setTitle(title)
    }

    private fun updateThreadsIcon(channel: ChatChannelEntity, hasFailedThreadChild: Boolean) {
        val menu = get_binding().toolbar.menu
        val threadsItem = getThreadsItem(menu) ?: return
        val unreadComment = channel.unreadComment
        // A null unread count is treated as no unread comments. A failed child post in a thread
        // also switches to the bubble icon.
        if ((unreadComment != null && unreadComment > 0) || hasFailedThreadChild) {
            threadsItem.setIcon(R.drawable.icn_thread_bubble)
            // The tint is cleared so the bubble drawable keeps its own colors; the plain icon is
            // tinted with colorOnSurface instead.
            threadsItem.iconTintList = null
        } else {
            threadsItem.setIcon(R.drawable.icn_thread)
            threadsItem.iconTintList = context?.getColorStateList(R.color.colorOnSurface)
        }
    }

    private fun showCommentFragmentIfNecessary() {
        val threadId = _threadId ?: return
        // The comment dialog opens when a thread id is pending and it is not the post being jumped
        // to. Example: _threadId = 5 and _jumpPostId = null shows thread 5, then sets _jumpPostId
        // = 5 and clears _threadId, so a repeated call returns at the null check. If both are
        // already 5, nothing opens and both fields stay unchanged.
        if (_jumpPostId == null || threadId != _jumpPostId) {
            activity?.let {
                CommentDialogFragment.newInstance(
                    getChannelId(),
                    threadId,
                    _jumpPostId,
                    isOpenFile = _isOpenFile
                )
                    .tryShow(it, childFragmentManager)
            }
            // Clearing the pending thread and the open-file flag makes the dialog a one-shot for
            // this request.
            _jumpPostId = threadId
            _threadId = null
            _isOpenFile = false
        }
    }

    override fun onPostListRetrieved(
        postList: List<ChannelPostItem>,
        postStateData: IChannelMvpView.PostStateData,
        threadCountData: IChannelMvpView.ThreadCountData,
        allBookmarkList: List<BookmarkInfo>,
        isAllowDeletePostMap: Map<Long, Boolean>,
        licenseMap: Map<Long, ILicenseType>
    ) {
        val recyclerView = get_binding().recyclerView
        // Sampled before the adapter replaces the list, because afterwards the scroll position
        // reflects the new content. It later decides whether to follow new posts or update the
        // new-message indicator instead.
        val isPreviousScrollReachedBottom = recyclerView.isVerticalScrollReachedBottom()
        get_adapter()?.allBookmarkList = allBookmarkList
        get_adapter()?.threadCountData = threadCountData
        get_adapter()?.setIsHidePostUrlPreview(postStateData.isHidePostUrlPreview)
        get_adapter()?.setIsAllowDownload(postStateData.isAllowDownload)
        get_adapter()?.setIsAllowDeletePostMap(isAllowDeletePostMap)
        get_adapter()?.licenseMap = licenseMap
        // The jump/scroll logic runs in doAfterDispatch so that any position it targets refers to
        // the replaced list, not the previous one.
        get_adapter()?.buildUpdate(
            this,
            doAfterDispatch = {
                performJumpOrScroll(postStateData, isPreviousScrollReachedBottom)
            },
            onPrepareUpdateEvents = {
                add(UpdateEvent.FullReplaceAndReset(postList))
            })

    }

    private fun performJumpOrScroll(
        postStateData: IChannelMvpView.PostStateData,
        isPreviousScrollReachedBottom: Boolean
    ) {
        val jumpPostId = _jumpPostId
        val scrollPostId = getScrollPostId()
        // Only the first matching branch runs: a pending jump post wins over a scroll target, and
        // auto-scrolling to the latest post happens only if the user was already at the bottom and
        // the latest post was merged.
        when {
            jumpPostId != null -> {
                handleJumpPost(jumpPostId, postStateData)
            }

            scrollPostId != null -> {
                handleScrollPost(scrollPostId, postStateData)
            }

            isPreviousScrollReachedBottom && postStateData.isLatestPostMerged -> {
                clearNewMessageAndScrollToLatestPost(get_binding(), isManualScroll = false)
            }
        }
        // When the user was at the bottom they either follow the latest post or were already
        // seeing it, so the new-message indicator is only updated when they had scrolled up.
        if (!isPreviousScrollReachedBottom) {
            updateNewMessage(get_binding(), postStateData.isShowNewMessage)
        }
        openFileOrImageIfNeeded()
    }
    //endregion

}
