package com.zalvono.dschat.ui.fragment.pane.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvono.dschat.R
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.event.AudioMessageEvent
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.model.isConversation
import com.zalvono.dschat.databinding.FragmentChannelBinding
import com.zalvono.dschat.ext.clearAllListeners
import com.zalvono.dschat.ext.getDrawableByAttrRes
import com.zalvono.dschat.ext.getIntOrNull
import com.zalvono.dschat.ext.getLongOrNull
import com.zalvono.dschat.ui.activity.BubbleActivity
import com.zalvono.dschat.ui.adapter.AutocompleteAdapter
import com.zalvono.dschat.ui.adapter.recycler.ChannelAdapter
import com.zalvono.dschat.ui.adapter.recycler.MultimediaAdapter
import com.zalvono.dschat.ui.adapter.recycler.helper.UserAndPostChangePayloadHelper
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
import com.zalvono.dschat.ui.fragment.dialog.ThreadsDialogFragment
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
import com.zalvono.dschat.ui.presenter.ChannelPresenter
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.DeletePostPresenter
import com.zalvono.dschat.ui.presenter.IChatApiPresenterModule
import com.zalvono.dschat.ui.presenter.IDeletePostPresenterModule
import com.zalvono.dschat.ui.presenter.helper.CommonPresenterHelper
import com.zalvono.dschat.ui.presenter.helper.ICommonPresenterHelperModule
import com.zalvono.dschat.ui.state.post.media.RemoteImagePreview
import com.zalvono.dschat.ui.viewmodel.ChannelViewModel
import com.zalvono.dschat.ui.viewmodel.MainViewModel
import com.zalvono.dschat.util.DeviceUtil
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager
import com.zalvono.dschat.util.udc.UdcValue
import javax.inject.Inject
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus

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

    /**
     * Accessing this before injection throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var _changePayloadHelper: UserAndPostChangePayloadHelper

    private var _channel: ChatChannelEntity? = null

    @Inject lateinit var _factory: ChannelViewModel.Factory

    internal var _isOpenFile: Boolean = false

    private var _jumpPostId: Long? = null

    @Inject lateinit var _mediaPlayerManager: ChatMediaPlayerManager

    private var _threadId: Long? = null

    @Inject lateinit var _workManager: ChatWorkManager

    /**
     * Reading this before injection sets it throws IllegalStateException. The same holds for the
     * other Delegates.notNull properties.
     */
    @set:Inject
    override var apiPresenter: ChatApiPresenter by Delegates.notNull()

    @set:Inject
    override var deletePostPresenter: DeletePostPresenter by Delegates.notNull()

    @set:Inject
    var _presenter: ChannelPresenter by Delegates.notNull()

    override var scrollPostId: Long? = null

    /**
     * Shared with the host activity and its other fragments.
     */
    private val _mainViewModel by activityViewModels<MainViewModel>()

    /**
     * Scoped to this fragment and built by the injected factory, so _factory must be injected
     * before first access.
     */
    private val _viewModel by viewModels<ChannelViewModel> { _factory }

    // Listeners on the recycler view are cleared when the binding is released
    internal var _binding by viewBinding<FragmentChannelBinding> { recyclerView.clearAllListeners() }
        private set

    private val _callback by safeCallback<Callback>()

    /**
     * The same mode instance is passed to the talk helper for the whole fragment lifetime.
     */
    private val _uploadMode = FileUploadFragment.Mode.Channel()

    override val channelId: Int by lazy {
        // Fails with IllegalArgumentException if the channel id argument is missing. The first
        // read is in onCreate, so a fragment built without it fails at creation time.
        requireNotNull(arguments?.getIntOrNull(ARG_CHANNEL_ID)) { }
    }

    override val cachedImagePreviewList: List<RemoteImagePreview>
        get() = _viewModel.cachedImagePreviewList

    override fun getCommonPresenterHelper(): CommonPresenterHelper {
        return _presenter.commonHelper
    }

    /**
     * Null when the recycler view has no layout manager or it is not linear.
     */
    internal val _layoutManager: LinearLayoutManager?
        get() = _binding.recyclerView.layoutManager as? LinearLayoutManager

    /**
     * Null when the input has no adapter or it is of a different type.
     */
    private val _autocompleteAdapter: AutocompleteAdapter?
        get() = _binding.inputSection.inputMessage.adapter as? AutocompleteAdapter

    /**
     * Null when no ChannelAdapter is attached yet.
     */
    internal val _adapter: ChannelAdapter?
        get() = _binding.recyclerView.adapter as? ChannelAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are read only on a fresh start. After recreation the jump post, thread and
        // open-file flags keep their defaults, so a restored fragment does not repeat the initial
        // jump, and only the helper's saved state is brought back.
        if (savedInstanceState == null) {
            arguments?.let {
                // Ids of zero or below are treated as absent, the same as a missing argument.
                _jumpPostId = it.getLongOrNull(ARG_POST_ID)?.takeIf { it > 0 }
                _threadId = it.getLongOrNull(ARG_THREAD_ID)?.takeIf { it > 0 }
                _isOpenFile = it.getBoolean(ARG_IS_OPEN_FILE)
            }
        } else {
            _postUiActionFragmentHelper.restoreInstanceState(savedInstanceState)
        }
        _talkFragmentHelper.channelId = channelId
        _talkFragmentHelper.initLaunchers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View {

        _binding = FragmentChannelBinding.inflate(inflater, container, false).also {
            _talkFragmentHelper.attachToFragment(it.root, _uploadMode)
            it.setToolbar()
            it.setFailedBanner()
            it.setRecyclerView()
            it.setNewMessage()
            it.setInputMessage()
            it.setInputMic()
            it.setInputPlus()
            it.setInputKeyboard()
            it.setInputSticker()
            it.setInputSend()
        }
        // Runs after the binding is assigned and all of its views are set up.
        setMessageViewProperty()

        return _binding.root
    }

    private fun FragmentChannelBinding.setToolbar() {
        toolbar.setNavigationOnClickListener {
            _callback?.onChannelAction(Action.Close(channelId = channelId))
        }
        bubbleIcon.setOnClickListener {
            _callback?.onChannelAction(Action.Select(channelId = channelId))
        }

        // Assigned only in the else branch, because the bubble branch returns before any later
        // use.
        val menu: Menu
        // Inside a bubble the menu is never inflated and the method returns early. That skips the
        // compact-size navigation icon and setToolbarTitle, and leaves the toolbar without a
        // navigation icon.
        if (activity is BubbleActivity) {
            bubbleIcon.visibility = View.VISIBLE
            toolbar.navigationIcon = null
            return
        } else {
            bubbleIcon.visibility = View.GONE
            toolbar.inflateMenu(R.menu.menu_channel)
            menu = toolbar.menu

            MenuCompat.setGroupDividerEnabled(menu, true)

            toolbar.setOnMenuItemClickListener { item ->
                onMenuItemClick(item)
                // Every menu click is reported as handled, including ids not matched in
                // onMenuItemClick.
                true
            }
        }

        val context = root.context
        // On compact screens the theme's up indicator replaces the navigation icon. If the
        // attribute does not resolve, the current icon is kept.
        if (DeviceUtil.isCompactSize(context)) {
            context.getDrawableByAttrRes(android.R.attr.homeAsUpIndicator)?.let { drawable ->
                toolbar.navigationIcon = drawable
            }
        }
        setToolbarTitle()
    }

    private fun onMenuItemClick(item: MenuItem) {
        // Audio is paused before the channel check, so any menu tap stops playback even while the
        // channel is not yet loaded.
        EventBus.getDefault().post(AudioMessageEvent.Pause)
        _mediaPlayerManager.pause()
        // Menu actions are ignored until a channel entity is available.
        val channel = _channel ?: return
        when (item.itemId) {
            R.id.threads -> onThreadsMenuItemClicked(channel)
            // The iconified item passes true. The plain meeting item passes false, and only when
            // there is no meeting room to choose from.
            R.id.start_meeting_iconify -> onStartMeetingMenuItemClicked(true)
            R.id.start_meeting -> onStartMeetingRoomMenuItemClicked()
            R.id.members -> onMembersMenuItemClicked(channel)
            R.id.setting -> onSettingMenuItemClicked(channel)
            R.id.mute -> onMuteMenuItemSelected(channel)
            R.id.un_mute -> onUnMuteMenuItemSelected()
        }
    }

    private fun onThreadsMenuItemClicked(channel: ChatChannelEntity) {
        // Conversations and channels are recorded as different click events.
        if (channel.isConversation()) {
            UdcHelper.recordUserClick(UdcValue.UserClick.ConversationThread)
        } else {
            UdcHelper.recordUserClick(UdcValue.UserClick.ChannelThread)
        }
        // No activity means the fragment is detached, and the dialog is not shown.
        getActivity()?.let {
            ThreadsDialogFragment.newInstance(channelId)
                .tryShow(it, childFragmentManager)
        }
    }

    private fun onStartMeetingRoomMenuItemClicked() {
        if (_viewModel.hasMeetingRoom) {
            showMeetingRoomListDialog()
        } else {
            onStartMeetingMenuItemClicked(false)
        }
    }

    private fun showMeetingRoomListDialog() {
        getActivity()?.let {
            MeetingRoomListDialogFragment.newInstance()
                .tryShow(it, childFragmentManager)
        }
    }

    private val Menu.startMeetingItem: MenuItem?
        get() = findItem(R.id.start_meeting)

    private val Menu.startMeetingIconifyItem: MenuItem?
        get() = findItem(R.id.start_meeting_iconify)

    private val Menu.threadsItem: MenuItem?
        get() = findItem(R.id.threads)

    private val Menu.muteItem: MenuItem?
        get() = findItem(R.id.mute)

    private val Menu.unMuteItem: MenuItem?
        get() = findItem(R.id.un_mute)

    interface Callback : LiveCallback {
        fun onChannelAction(action: Action)
    }

    companion object {
        /**
         * Argument keys for the fragment bundle. Channel id is required; the others are optional.
         */
        const val ARG_POST_ID = "post_id"
        const val ARG_CHANNEL_ID = "channel_id"
        const val ARG_THREAD_ID = "thread_id"
        const val ARG_IS_OPEN_FILE = "is_open_file"
    }
}
