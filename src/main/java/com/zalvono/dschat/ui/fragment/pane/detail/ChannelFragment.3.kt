package com.zalvono.dschat.ui.fragment.pane.detail

import android.Manifest
import android.app.Activity
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.model.isAnonymous
import com.zalvono.dschat.data.model.isChatbot
import com.zalvono.dschat.data.model.isConversation
import com.zalvono.dschat.data.model.isPublicOrPrivate
import com.zalvono.dschat.data.model.meet.MeetingLaunchType
import com.zalvono.dschat.data.model.meet.MeetingLink
import com.zalvono.dschat.data.worker.PairWorker
import com.zalvono.dschat.data.worker.RelayWorker
import com.zalvono.dschat.data.worker.SyncWorker
import com.zalvono.dschat.databinding.FragmentChannelBinding
import com.zalvono.dschat.ui.activity.StartMeetingActivity
import com.zalvono.dschat.ui.adapter.AutocompleteAdapter
import com.zalvono.dschat.ui.adapter.ChannelViewBinder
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
import com.zalvono.dschat.ui.fragment.dialog.MemberDialogFragment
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
import com.zalvono.dschat.ui.presenter.MeetPresenter
import com.zalvono.dschat.ui.presenter.helper.ICommonPresenterHelperModule
import com.zalvono.dschat.ui.state.MemberGroup
import com.zalvono.dschat.ui.viewmodel.ChannelViewModel
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.listener.RecyclerViewOnItemTouchAdapter
import com.zalvono.dschat.util.permission.DexterUtil
import com.zalvono.dschat.util.scroll.EndlessRecyclerViewScrollListener
import com.zalvono.dschat.util.udc.UdcValue
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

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

    private var _channel: ChatChannelEntity? = null
    private var _channelViewBinder: ChannelViewBinder? = null
    private var _shouldHideKeyBoard = false
    private var _meetingLaunchType: MeetingLaunchType? = null

    interface Callback : LiveCallback {
        fun onChannelAction(action: Action)
    }

    /**
     * The launch type is stored before the request because startMeeting reads it later, once
     * onGetMeetingLink arrives. One-on-one calls check the connection limit; creating a room skips
     * that check.
     */
    private fun onStartMeetingMenuItemClicked(isOneOnOneCall: Boolean) {
        _meetingLaunchType = if (isOneOnOneCall) MeetingLaunchType.Call else MeetingLaunchType.CreateRoom
        _viewModel.setAlertClickPayload(ChannelViewModel.AlertClickPayload(ChannelViewModel.MeetPrepareState.Create(isOneOnOneCall)))
        _meetPresenter.createMeetingLink(
            channelId,
            isOneOnOneCall,
            if (isOneOnOneCall) MeetPresenter.ConnectionLimitMode.Check else MeetPresenter.ConnectionLimitMode.Skip
        )
    }

    override fun onMeetingRoomListAction(action: MeetingRoomListDialogFragment.Action) {
        when (action) {
            // Creating a new room from the list takes the same path as the non-call start-meeting
            // menu item.
            MeetingRoomListDialogFragment.Action.CreateNewRoom -> {
                onStartMeetingMenuItemClicked(false)
            }
            is MeetingRoomListDialogFragment.Action.JoinRoom -> {
                joinMeetingRoom(action.meetingId)
            }
        }
    }

    private fun joinMeetingRoom(meetingId: String) {
        joinMeeting(meetingId, false)
    }

    /**
     * Joining from the room list passes false, so it becomes JoinRoom and skips the
     * connection-limit check. Only a call checks it.
     */
    private fun joinMeeting(meetingId: String, isMeetingCall: Boolean) {
        _meetingLaunchType = if (isMeetingCall) MeetingLaunchType.Call else MeetingLaunchType.JoinRoom
        _viewModel.setAlertClickPayload(ChannelViewModel.AlertClickPayload(ChannelViewModel.MeetPrepareState.Join(meetingId)))
        _meetPresenter.getJoinMeetingLink(
            meetingId,
            if (isMeetingCall) MeetPresenter.ConnectionLimitMode.Check else MeetPresenter.ConnectionLimitMode.Skip
        )
    }

    /**
     * The activity is captured before the asynchronous permission check, and that same instance
     * starts the meeting. Nothing happens if the fragment is already detached.
     */
    override fun onGetMeetingLink(meetingLink: MeetingLink) {
        val activity = this.activity ?: return
        val permissions = setOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
        )
        DexterUtil.checkPermissionSet(object : BaseMultiplePermissionsListener() {
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                // Both microphone and camera must be granted. Any denial shows the explanation
                // dialog instead, and the meeting is not started.
                if (report.areAllPermissionsGranted()) {
                    startMeeting(activity, meetingLink)
                } else {
                    showPermissionRequiredDialog()
                }
            }
        }, permissions, activity)
    }

    override fun onCopyMeetingRoomUrl(meetingId: String) {
        val context = this.context ?: return
        _meetPresenter.copyMeetingRoomUrl(meetingId, context)
    }

    /**
     * _meetingLaunchType is whatever the last create or join path set. It is passed as is, and may
     * be null if neither ran.
     */
    private fun startMeeting(activity: Activity, meetingLink: MeetingLink) {
        activity.startActivity(
            StartMeetingActivity.newIntent(
                activity,
                meetingLink,
                _meetingLaunchType,
                channelId = channelId
            )
        )
    }

    private fun showPermissionRequiredDialog() {
        val activity = this.activity ?: return
        AlertDialogFragment.TemplateBuilder(activity).buildMeetPermissionRequired().tryShow(activity, childFragmentManager)
    }

    /**
     * Permission matrix: a regular conversation may change members and delegate the owner. An
     * anonymous or chatbot conversation may change members only when the view model does not
     * report it disabled, and never delegates. Any other channel gets neither.
     */
    private fun onMembersMenuItemClicked(channel: ChatChannelEntity) {
        val hasChangePermission: Boolean
        val canDelegateOwner: Boolean
        if (channel.isConversation()) {
            if (channel.isAnonymous() || channel.isChatbot()) {
                hasChangePermission = !_viewModel.isAnonymousOrChatbotDisabled(channel)
                canDelegateOwner = false
            } else {
                hasChangePermission = true
                canDelegateOwner = true
            }
            // The click is recorded before the activity check, so it is still counted when no
            // dialog can be shown.
            UdcHelper.recordUserClick(UdcValue.UserClick.ConversationMenuMember)
        } else {
            hasChangePermission = false
            canDelegateOwner = false
            UdcHelper.recordUserClick(UdcValue.UserClick.ChannelMenuMember)
        }
        val member = MemberGroup.Channel(channelId, canDelegateOwner, hasChangePermission)
        val activity = this.activity ?: return
        MemberDialogFragment.newInstance(member).tryShow(activity, childFragmentManager)
    }

    private fun onSettingMenuItemClicked(channel: ChatChannelEntity) {
        // Public or private channels open the channel settings; every other type opens the
        // conversation settings. The title click below uses the same split.
        if (channel.isPublicOrPrivate()) {
            UdcHelper.recordUserClick(UdcValue.UserClick.ChannelMenuSetting)
            activity?.let { ChannelSettingDialogFragment.newInstance(channelId).tryShow(it, childFragmentManager) }
        } else {
            UdcHelper.recordUserClick(UdcValue.UserClick.ConversationMenuSetting)
            activity?.let { ConversationSettingDialogFragment.newInstance(channelId).tryShow(it, childFragmentManager) }
        }
    }

    private fun onMuteMenuItemSelected(channel: ChatChannelEntity) {
        // Mute records a conversation-specific or channel-specific click, then calls the same
        // muteChannel either way. Unmute records nothing.
        if (channel.isConversation()) {
            UdcHelper.recordUserClick(UdcValue.UserClick.ConversationMenuMute)
        } else {
            UdcHelper.recordUserClick(UdcValue.UserClick.ChannelMenuMute)
        }
        apiPresenter.muteChannel(channelId)
    }

    private fun onUnMuteMenuItemSelected() {
        apiPresenter.unMuteChannel(channelId)
    }

    private fun setToolbarTitle(binding: FragmentChannelBinding) {
        binding.title.setOnClickListener {
            // Title taps do nothing until _channel has been set.
            _channel?.let {
                if (it.isPublicOrPrivate()) {
                    UdcHelper.recordUserClick(UdcValue.UserClick.ChannelTitleSetting)
                    activity?.let { activity ->
                        ChannelSettingDialogFragment.newInstance(channelId).tryShow(activity, childFragmentManager)
                    }
                } else {
                    UdcHelper.recordUserClick(UdcValue.UserClick.ConversationTitleSetting)
                    activity?.let { activity ->
                        ConversationSettingDialogFragment.newInstance(channelId).tryShow(activity, childFragmentManager)
                    }
                }
            }
        }
    }

    private fun setFailedBanner(binding: FragmentChannelBinding) {
        // Refresh re-runs the three background jobs behind the failed-connection banner: the relay
        // record check, the sync reconnect and the push service schedule.
        binding.failedBanner.refresh.setOnClickListener {
            RelayWorker.checkRelayRecord(_workManager)
            SyncWorker.reconnect(_workManager)
            PairWorker.startPushServiceAndSchedule(_workManager)
        }
    }

    private fun setRecyclerView(binding: FragmentChannelBinding) {
        // With no item animator, adapter updates are applied without change animations.
        binding.recyclerView.itemAnimator = null
        // Declares that adapter content changes do not resize the RecyclerView itself, so it can
        // skip a full layout pass on updates.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManagerWrapper(context)
        val viewBinder = ChannelViewBinder(
            this,
            _accountManager,
            _preferencesHelper,
            _commonViewBinder,
            _parser,
            _channelNameHelper,
            channelId
        )
        val adapter = ChannelAdapter(
            this,
            viewBinder,
            _parser,
            _commonViewBinder,
            _mediaPlayerManager,
            _changePayloadHelper
        )
        binding.recyclerView.adapter = adapter
        // Sticky headers come from the same adapter, so header ids must stay consistent with its
        // items.
        binding.recyclerView.addItemDecoration(StickyRecyclerHeadersDecoration(adapter))
        // The binder is kept after the adapter is set, for use outside this setup.
        _channelViewBinder = viewBinder
        // A tap on the list (down then up without dragging) hides the keyboard
        binding.recyclerView.addOnItemTouchListener(object : RecyclerViewOnItemTouchAdapter() {
            // Always returns false, so the list never takes over the gesture and item views still
            // get their own clicks and long presses.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN,
                    MotionEvent.ACTION_UP -> {
                        // DOWN arms the flag and UP fires only if it is still armed. A drag in
                        // between clears it (see onStateDragging), so scrolling does not hide the
                        // keyboard.
                        if (e.action == MotionEvent.ACTION_DOWN) {
                            _shouldHideKeyBoard = true
                        } else if (e.action == MotionEvent.ACTION_UP && _shouldHideKeyBoard) {
                            _shouldHideKeyBoard = false
                            _talkFragmentHelper.hideKeyboard()
                            // Runs on the same tap, right after the keyboard is hidden.
                            tryPopBackStack()
                        }
                    }
                }
                return false
            }
        })
        binding.recyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener() {
            // Paging backwards passes true and paging forwards passes false. Only backward loads
            // are recorded.
            override fun onPrev() {
                UdcHelper.recordLoadPrev()
                fetchMore(true)
            }

            override fun onNext() {
                fetchMore(false)
            }

            override fun onStateDragging(recyclerView: RecyclerView) {
                // Disarms the pending tap, so the UP that ends this drag leaves the keyboard open.
                _shouldHideKeyBoard = false
            }

            // The bottom is checked only once scrolling has settled, not on every scroll frame.
            override fun onStateIdle(recyclerView: RecyclerView) {
                viewChannelWhenReachedBottom(recyclerView)
            }
        })
    }
}
