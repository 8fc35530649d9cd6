/*
 * Shows one chat channel: a toolbar with a channel menu, a scrolling post list, typing and
 * connection indicators, and a message input with autocomplete, stickers, uploads and voice. On
 * creation it reads the jump post, thread and open-file arguments. onCreateView builds the views
 * and wires their listeners, and onViewCreated starts the presenter and view-model flows and
 * enters the channel. The presenters then call back into the view methods, chiefly
 * onChannelWithStatesRetrieved and onPostListRetrieved, which refresh the title, menu and list.
 * After a list update the fragment jumps or scrolls using the shared fields _jumpPostId,
 * scrollPostId, _threadId and _isOpenFile. Every programmatic scroll goes through the single
 * _scrollJob coroutine, and leaving or switching channels goes to the host through
 * Callback.onChannelAction.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.lifecycle.withStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.zalvono.dschat.R
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.event.AudioMessageEvent
import com.zalvono.dschat.data.exception.ChatCertificateException
import com.zalvono.dschat.data.exception.ChatNoLicenseException
import com.zalvono.dschat.data.exception.NotInChannelOrChatException
import com.zalvono.dschat.data.exception.UploadFileException
import com.zalvono.dschat.data.local.PushNotificationHelper
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.compound.ChatUserPostCompound
import com.zalvono.dschat.data.local.room.entity.model.FileInfo
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.InlineHashtag
import com.zalvono.dschat.data.model.Reaction
import com.zalvono.dschat.data.model.connectstatus.TotalNetworkConnectStatus
import com.zalvono.dschat.data.model.isAnonymous
import com.zalvono.dschat.data.model.isChatbot
import com.zalvono.dschat.data.model.isConversation
import com.zalvono.dschat.data.model.isGroup
import com.zalvono.dschat.data.model.isPublicOrPrivate
import com.zalvono.dschat.data.model.isSynobot
import com.zalvono.dschat.data.model.meet.MeetingLaunchType
import com.zalvono.dschat.data.model.meet.MeetingLink
import com.zalvono.dschat.data.worker.PairWorker
import com.zalvono.dschat.data.worker.RelayWorker
import com.zalvono.dschat.data.worker.SyncWorker
import com.zalvono.dschat.databinding.FragmentChannelBinding
import com.zalvono.dschat.ext.clearAllListeners
import com.zalvono.dschat.ext.getDrawableByAttrRes
import com.zalvono.dschat.ext.getIntOrNull
import com.zalvono.dschat.ext.getLastFullyOrVisiblePosition
import com.zalvono.dschat.ext.getLongOrNull
import com.zalvono.dschat.ext.getParcel
import com.zalvono.dschat.ext.isVerticalScrollReachedBottom
import com.zalvono.dschat.ext.launchCollectInLifecycle
import com.zalvono.dschat.ext.openApplicationDetailSetting
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.putNotNullLong
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ui.activity.BubbleActivity
import com.zalvono.dschat.ui.activity.StartMeetingActivity
import com.zalvono.dschat.ui.adapter.AutocompleteAdapter
import com.zalvono.dschat.ui.adapter.ChannelViewBinder
import com.zalvono.dschat.ui.adapter.CommonViewBinder
import com.zalvono.dschat.ui.adapter.recycler.ChannelAdapter
import com.zalvono.dschat.ui.adapter.recycler.ChannelPostItem
import com.zalvono.dschat.ui.adapter.recycler.MultimediaAdapter
import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent
import com.zalvono.dschat.ui.adapter.recycler.helper.UserAndPostChangePayloadHelper
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.callback.LocalJumpEvent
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
import com.zalvono.dschat.ui.fragment.dialog.MemberDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ProfileDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ReactionDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ThreadsDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.audio.VoiceMessageDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.modal.EditScannedFilenameDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddInputActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.HashtagActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.PostActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.ResendPostActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.talk.TalkFragmentHelper
import com.zalvono.dschat.ui.helper.ChannelNameHelper
import com.zalvono.dschat.ui.helper.PostFileActionHelper
import com.zalvono.dschat.ui.helper.PostUiActionFragmentHelper
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper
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
import com.zalvono.dschat.ui.presenter.MeetPresenter
import com.zalvono.dschat.ui.presenter.helper.CommonPresenterHelper
import com.zalvono.dschat.ui.presenter.helper.ICommonPresenterHelperModule
import com.zalvono.dschat.ui.state.MemberGroup
import com.zalvono.dschat.ui.state.channel.action.AddInputAction
import com.zalvono.dschat.ui.state.channel.action.AddInputActionPermission
import com.zalvono.dschat.ui.state.post.HashtagInfo
import com.zalvono.dschat.ui.state.post.action.HashtagActionPermission
import com.zalvono.dschat.ui.state.post.action.PostFileActionPermission
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import com.zalvono.dschat.ui.state.post.media.DataSource
import com.zalvono.dschat.ui.state.post.media.RemoteImagePreview
import com.zalvono.dschat.ui.state.upload.TotalUploadState
import com.zalvono.dschat.ui.state.upload.UploadSource
import com.zalvono.dschat.ui.state.user.MentionUserListPayload
import com.zalvono.dschat.ui.viewmodel.ChannelViewModel
import com.zalvono.dschat.ui.viewmodel.MainViewModel
import com.zalvono.dschat.util.ChatCertificateUtil
import com.zalvono.dschat.util.DeviceUtil
import com.zalvono.dschat.util.MentionUtil
import com.zalvono.dschat.util.SlashUtil
import com.zalvono.dschat.util.SnackbarUtil
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager
import com.zalvono.dschat.util.listener.RecyclerViewOnItemTouchAdapter
import com.zalvono.dschat.util.permission.DexterUtil
import com.zalvono.dschat.util.scroll.EndlessRecyclerViewScrollListener
import com.zalvono.dschat.util.udc.UdcValue
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper
import javax.inject.Inject
import kotlin.properties.Delegates
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
/**
 * Results from dialogs and bottom sheets shown on childFragmentManager come back through the many
 * callback interfaces listed here. Presenter results come back through the MVP view interfaces.
 * Each override below turns one such result into a presenter call, a helper call or a host action.
 */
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
    //region Members
    interface Callback : LiveCallback {
        /**
         * The only way this fragment asks its host to change panes. Close carries the channel
         * being left, and Select carries the channel to show, which may differ from this one, as
         * after a forward or a conversation Enter.
         */
        fun onChannelAction(action: Action)
    }


    /**
     * Post to scroll to, without highlighting, after the next list update. performJumpOrScroll
     * checks it only when _jumpPostId is null. handleScrollPost clears it only once the list came
     * from an API fetch, so a render from a cached list does not use it up.
     */
    override var scrollPostId: Long? = null

    /**
     * Created in setRecyclerView together with the adapter, then released and set to null in
     * onDestroyView, after super.onDestroyView.
     */
    private var _channelViewBinder: ChannelViewBinder? = null

    /**
     * Latest channel from onChannelWithStatesRetrieved. While it is null, the title click, menu
     * items, typing text, file and post option sheets and the image pager do nothing.
     */
    private var _channel: ChatChannelEntity? = null

    /**
     * Set to null in onDestroyView along with the other view-bound references.
     */
    private var _editFileNameTextInput: TextInputEditText? = null

    /**
     * Stored by hintEnterNotJoin before the dialog is shown. The positive button of the
     * ENTER_NOT_JOINED_CHANNEL dialog joins this channel id; if it is null, nothing is joined.
     */
    private var _requestEnterNotJoinChannelId: Int? = null

    /**
     * Thread whose comment dialog should open. It comes from ARG_THREAD_ID (positive values only)
     * or from a JumpThread event, and showCommentFragmentIfNecessary sets it back to null once it
     * is used.
     */
    private var _threadId: Long? = null

    /**
     * At most one scroll coroutine runs at a time. Every scroll path cancels this job before it
     * launches a new one, and onDestroyView cancels it so no scroll touches a destroyed view.
     */
    private var _scrollJob: Job? = null

    /**
     * Kept in the fragment rather than the view, so onViewCreated can put the last title back on a
     * recreated view before the channel reloads.
     */
    private var _prevTitle: CharSequence? = null

    /**
     * Post to jump to and highlight. It comes from ARG_POST_ID, from a Jump event whose post is
     * not loaded yet, or from showCommentFragmentIfNecessary. handleJumpPost clears it only after
     * an API-fetched list, and openFileOrImageIfNeeded also uses it as its target.
     */
    private var _jumpPostId: Long? = null

    /**
     * Set on ACTION_DOWN and cleared when a drag starts. The following ACTION_UP therefore hides
     * the keyboard only for a tap, not at the end of a scroll.
     */
    private var _shouldHideKeyBoard = false

    /**
     * Highest latest-post id that a scroll has already targeted. It keeps scrollToLatestPost from
     * auto-scrolling again to the same latest post on every list update.
     */
    private var _previousAutoScrolledCreatedLatestPostId: Long? = null

    /**
     * Read by the viewModels factory lambda. _viewModel must therefore not be first accessed
     * before injection has filled this in.
     */
    @Inject
    lateinit var _factory: ChannelViewModel.Factory

    @Inject
    lateinit var _talkFragmentHelper: TalkFragmentHelper

    @Inject
    lateinit var _changePayloadHelper: UserAndPostChangePayloadHelper

    @Inject
    lateinit var _parser: SpannableParser

    @Inject
    lateinit var _pushNotificationHelper: PushNotificationHelper

    @Inject
    lateinit var _workManager: ChatWorkManager

    @Inject
    lateinit var _channelNameHelper: ChannelNameHelper

    @Inject
    lateinit var _mediaPlayerManager: ChatMediaPlayerManager

    @Inject
    lateinit var _accountManager: AccountManager

    @Inject
    lateinit var _postFileActionHelper: PostFileActionHelper

    @Inject
    lateinit var _commonViewBinder: CommonViewBinder

    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    @Inject
    lateinit var _postUiActionPermissionHelper: PostUiActionPermissionHelper

    @Inject
    lateinit var _postUiActionFragmentHelper: PostUiActionFragmentHelper

    /**
     * Creates or fetches meeting links. Its results come back through onGetMeetingLink, and a
     * connection-limit refusal is retried from onDialogButtonClicked.
     */
    @set:Inject
    var _meetPresenter: MeetPresenter by presenterBinding()


    /**
     * Whether the jump post's file or image should be opened once it is on screen. It comes from
     * ARG_IS_OPEN_FILE, and it is cleared when the comment dialog is opened for a thread or when
     * adapter.tryToggleOpenFileOrImage succeeds.
     */
    internal var _isOpenFile: Boolean = false


    /**
     * Handles the shared server requests: entering and fetching the channel, joining, muting,
     * reactions, votes and slash commands. Success callbacks such as onChannelJoinSent arrive on
     * this fragment.
     */
    @set:Inject
    override var apiPresenter: ChatApiPresenter by presenterBinding()


    @set:Inject
    override var deletePostPresenter: DeletePostPresenter by presenterBinding()


    /**
     * Channel-specific presenter: post list and connection flows, typing notices, pending input
     * and paging. Its commonHelper also serves getCommonPresenterHelper.
     */
    @set:Inject
    var _presenter: ChannelPresenter by presenterBinding()


    @Suppress("PropertyName")
    private val _mainViewModel: MainViewModel by activityViewModels()


    @Suppress("PropertyName")
    private val _viewModel: ChannelViewModel by viewModels { _factory }


    /**
     * The block passed to viewBinding sets the RecyclerView's adapter to null. After that,
     * _adapter reads null, and adapter-dependent code returns early.
     */
    @Suppress("PropertyName")
    internal var _binding: FragmentChannelBinding by viewBinding {
        recyclerView.adapter = null
    }


    /**
     * Host callback resolved through liveCallback. Every host action is sent with ?. so nothing
     * happens when it resolves to null.
     */
    @Suppress("PropertyName")
    private val _callback by liveCallback<Callback>()


    /**
     * Passed to TalkFragmentHelper when it attaches and for every upload source, so uploads from
     * this pane use channel mode.
     */
    private val _uploadMode = FileUploadFragment.Mode.Channel


    /**
     * Read lazily on first use. onCreate reads it, so a fragment built without ARG_CHANNEL_ID
     * fails there with the IllegalArgumentException from requireNotNull. Use newInstance.
     */
    override val channelId: Int by lazy {
        requireNotNull(arguments?.getIntOrNull(ARG_CHANNEL_ID)) { }
    }


    /**
     * Set by onStartMeetingMenuItemClicked and joinMeeting just before each link request.
     * onGetMeetingLink later passes it to the meeting activity.
     */
    private var _meetingLaunchType: MeetingLaunchType = MeetingLaunchType.CreateRoom

    //endregion

    companion object {
        val TAG: String = ChannelFragment::class.java.simpleName

        const val ARG_POST_ID = "post_id"
        const val ARG_CHANNEL_ID = "channel_id"
        const val ARG_THREAD_ID = "thread_id"
        const val ARG_IS_OPEN_FILE = "is_open_file"

        /**
         * The literal keys equal the ARG_ constants that onCreate reads. Ids that are zero or
         * negative survive here but are dropped by onCreate's takeIf checks, so newInstance(5,
         * postId = 0) behaves like no jump post.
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
     * Previews that openImagePager has the view model prepare, exposed for
     * IImagePreviewCacheProvider.
     */
    override val cachedImagePreviewList: List<RemoteImagePreview>
        get() = _viewModel.cachedImagePreviewList

    override fun getCommonPresenterHelper(): CommonPresenterHelper {
        return _presenter.commonHelper
    }

    /**
     * The safe cast yields null when the list has no LinearLayoutManager. Every scroll coroutine
     * then returns without scrolling.
     */
    internal val _layoutManager: LinearLayoutManager?
        get() = _binding.recyclerView.layoutManager as? LinearLayoutManager

    /**
     * Null until setInputMessage installs the adapter. The hashtag, slash command and mention
     * updates are skipped while it is null.
     */
    private val _autocompleteAdapter: AutocompleteAdapter?
        get() = _binding.inputSection.inputMessage.adapter as? AutocompleteAdapter

    /**
     * Null before setRecyclerView and after the binding's cleanup block clears the adapter. Nearly
     * every list path checks it first.
     */
    internal val _adapter: ChannelAdapter?
        get() = _binding.recyclerView.adapter as? ChannelAdapter

    /**
     * The jump, thread and open-file arguments are applied only on a fresh start. A recreated
     * fragment restores the post-action helper's state instead, so it does not repeat the jump or
     * reopen the thread. For example, post_id 0 or -1 becomes null through takeIf.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            arguments?.let {
                _jumpPostId = it.getLongOrNull(ARG_POST_ID)?.takeIf { it > 0 }
                _threadId = it.getLongOrNull(ARG_THREAD_ID)?.takeIf { it > 0 }
                _isOpenFile = it.getBoolean(ARG_IS_OPEN_FILE)
            }
        } else {
            _postUiActionFragmentHelper.restoreInstanceState(savedInstanceState)
        }
        // Reading channelId here forces the lazy argument check at creation time. The helper then
        // knows its channel before its launchers are set up.
        _talkFragmentHelper.channelId = channelId
        _talkFragmentHelper.initLaunchers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View {

        // The helper is attached to the new root before any input setter runs, because those
        // setters and their listeners call into it. setMessageViewProperty runs after the
        // assignment, since it reaches _binding from its lambda.
        _binding = FragmentChannelBinding.inflate(inflater, container, false).also {
            _talkFragmentHelper.attachToFragment(it.root, _uploadMode)
            it.setToolbar()
            setFailedBanner(it)
            setRecyclerView(it)
            it.setNewMessage()
            it.setInputMessage()
            it.setInputMic()
            it.setInputPlus()
            it.setInputKeyboard()
            it.setInputSticker()
            it.setInputSend()
        }
        setMessageViewProperty()

        return _binding.root
    }

    /**
     * Inside a BubbleActivity the bubble icon replaces the navigation icon, and the method returns
     * before the menu is inflated and before the title click listener is set. Menu updates and
     * title clicks therefore do not exist in bubbles. On compact screens the theme's home-as-up
     * drawable becomes the navigation icon.
     */
    private fun FragmentChannelBinding.setToolbar() {
        toolbar.setNavigationOnClickListener {
            _callback?.onChannelAction(Action.Close(channelId = channelId))
        }
        bubbleIcon.setOnClickListener {
            _callback?.onChannelAction(Action.Select(channelId = channelId))
        }

        val menu: Menu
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
                true
            }
        }

        val context = root.context
        if (DeviceUtil.isCompactSize(context)) {
            context.getDrawableByAttrRes(android.R.attr.homeAsUpIndicator)?.let { drawable ->
                toolbar.navigationIcon = drawable
            }
        }
        setToolbarTitle(this)
    }

    /**
     * Audio playback is paused for every menu item, even when _channel is still null and the click
     * then does nothing else.
     */
    private fun onMenuItemClick(item: MenuItem) {
        EventBus.getDefault().post(AudioMessageEvent.Pause)
        _mediaPlayerManager.pause()
        val channel = _channel ?: return
        when (item.itemId) {
            R.id.threads -> onThreadsMenuItemClicked(channel)
            R.id.start_meeting_iconify -> onStartMeetingMenuItemClicked(true)
            R.id.start_meeting -> onStartMeetingRoomMenuItemClicked()
            R.id.members -> onMembersMenuItemClicked(channel)
            R.id.setting -> onSettingMenuItemClicked(channel)
            R.id.mute -> onMuteMenuItemSelected(channel)
            R.id.un_mute -> onUnMuteMenuItemSelected()
        }
    }

    /**
     * Only the analytics event depends on the channel type; both types open the same threads
     * dialog for this channelId.
     */
    private fun onThreadsMenuItemClicked(channel: ChatChannelEntity) {
        if (channel.isConversation()) {
            UdcHelper.recordUserClick(UdcValue.UserClick.ConversationThread)
        } else {
            UdcHelper.recordUserClick(UdcValue.UserClick.ChannelThread)
        }
        getActivity()?.let {
            ThreadsDialogFragment.newInstance(channelId)
                .tryShow(it, childFragmentManager)
        }
    }

    /**
     * If meeting rooms already exist, the user chooses one from the room list. Otherwise a new
     * room is created straight away, without the one-on-one call check.
     */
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

    /**
     * The prepare state is stored in alertClickPayload so the MEET_REACH_MEETING_LIMIT dialog can
     * repeat this exact request with KickOthers. Only a one-on-one call asks for the connection
     * limit to be checked; a room creation skips it.
     */
    private fun onStartMeetingMenuItemClicked(isOneOnOneCall: Boolean) {
        _meetingLaunchType = if (isOneOnOneCall) MeetingLaunchType.Call else MeetingLaunchType.CreateRoom
        _viewModel.alertClickPayload = ChannelViewModel.AlertClickPayload(ChannelViewModel.MeetPrepareState.Create(isOneOnOneCall))
        _meetPresenter.createMeetingLink(
            channelId,
            isOneOnOneCall,
            if (isOneOnOneCall) MeetPresenter.ConnectionLimitMode.Check else MeetPresenter.ConnectionLimitMode.Skip
        )
    }

    /**
     * CreateNewRoom follows the same path as the menu's create item; JoinRoom joins as a room, not
     * as a call.
     */
    override fun onMeetingRoomListAction(action: MeetingRoomListDialogFragment.Action) {
        when (action) {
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
     * Mirrors the create path. A call launches as Call and checks the connection limit, while a
     * room launches as JoinRoom and skips the check. The stored Join state lets the limit dialog
     * retry the same meeting with KickOthers.
     */
    private fun joinMeeting(meetingId: String, isMeetingCall: Boolean) {
        _meetingLaunchType = if (isMeetingCall) MeetingLaunchType.Call else MeetingLaunchType.JoinRoom
        _viewModel.alertClickPayload = ChannelViewModel.AlertClickPayload(ChannelViewModel.MeetPrepareState.Join(meetingId))
        _meetPresenter.getJoinMeetingLink(
            meetingId,
            if (isMeetingCall) MeetPresenter.ConnectionLimitMode.Check else MeetPresenter.ConnectionLimitMode.Skip
        )
    }

    /**
     * Both RECORD_AUDIO and CAMERA must be granted before the meeting starts. If either is denied,
     * the permission-required dialog appears instead. The activity is captured before the check,
     * so the result is not dropped if the fragment detaches meanwhile.
     */
    override fun onGetMeetingLink(meetingLink: MeetingLink) {
        val activity = this.activity ?: return
        val permissions = setOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
        )
        DexterUtil.checkPermissionSet(object : BaseMultiplePermissionsListener() {
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                if (report.areAllPermissionsGranted()) {
                    startMeeting(activity, meetingLink)
                } else {
                    showPermissionRequiredDialog()
                }
            }
        }, permissions, activity)
    }

    /**
     * Returns without copying when the fragment has no context.
     */
    override fun onCopyMeetingRoomUrl(meetingId: String) {
        val context = this.context ?: return
        _meetPresenter.copyMeetingRoomUrl(meetingId, context)
    }

    /**
     * _meetingLaunchType is whatever the last create or join path set, CreateRoom if neither ran.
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

    /**
     * The dialog built here is the one whose positive button opens this app's detail settings
     * through the MEET_PERMISSION_REQUIRED branch of onDialogButtonClicked, as long as it carries
     * that request code.
     */
    private fun showPermissionRequiredDialog() {
        val activity = this.activity ?: return
        AlertDialogFragment.TemplateBuilder(activity).buildMeetPermissionRequired().tryShow(activity, childFragmentManager)
    }

    /**
     * Member dialog rights by channel type. A normal conversation may change members and delegate
     * the owner. An anonymous or chatbot conversation may change members only if the view model
     * does not report it disabled, and never delegates. Any other channel gets neither right. The
     * click is recorded even when the activity is gone.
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

    /**
     * Public and private channels open the channel settings with the Int id. All other types open
     * the conversation settings, which take the id as a Long.
     */
    private fun onSettingMenuItemClicked(channel: ChatChannelEntity) {
        if (channel.isPublicOrPrivate()) {
            UdcHelper.recordUserClick(UdcValue.UserClick.ChannelMenuSetting)
            activity?.let { ChannelSettingDialogFragment.newInstance(channelId).tryShow(it, childFragmentManager) }
        } else {
            UdcHelper.recordUserClick(UdcValue.UserClick.ConversationMenuSetting)
            activity?.let { ConversationSettingDialogFragment.newInstance(channelId.toLong()).tryShow(it, childFragmentManager) }
        }
    }

    /**
     * Only muting records a click event. Both mute and unmute go through apiPresenter, and the
     * menu items swap visibility when the updated channel arrives in updateMenuItems.
     */
    private fun onMuteMenuItemSelected(channel: ChatChannelEntity) {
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

    /**
     * The listener reads _channel at click time, so a title tapped before the channel loads does
     * nothing. It opens the same settings dialogs as the menu's setting item.
     */
    private fun setToolbarTitle(binding: FragmentChannelBinding) {
        binding.title.setOnClickListener {
            _channel?.let {
                if (it.isPublicOrPrivate()) {
                    UdcHelper.recordUserClick(UdcValue.UserClick.ChannelTitleSetting)
                    activity?.let { activity ->
                        ChannelSettingDialogFragment.newInstance(channelId).tryShow(activity, childFragmentManager)
                    }
                } else {
                    UdcHelper.recordUserClick(UdcValue.UserClick.ConversationTitleSetting)
                    activity?.let { activity ->
                        ConversationSettingDialogFragment.newInstance(channelId.toLong()).tryShow(activity, childFragmentManager)
                    }
                }
            }
        }
    }

    /**
     * The failed banner's refresh button kicks three background jobs in this order: relay record
     * check, sync reconnect, then push service scheduling.
     */
    private fun setFailedBanner(binding: FragmentChannelBinding) {
        binding.failedBanner.refresh.setOnClickListener {
            RelayWorker.checkRelayRecord(_workManager)
            SyncWorker.reconnect(_workManager)
            PairWorker.startPushServiceAndSchedule(_workManager)
        }
    }

    /**
     * Item animations are turned off and the list is marked fixed size. The sticky date headers
     * read from the same adapter instance, so they stay in step with its data. Paging is driven by
     * the scroll listener: onPrev loads older posts before the first one, onNext newer posts after
     * the last one.
     */
    private fun setRecyclerView(binding: FragmentChannelBinding) {
        binding.recyclerView.itemAnimator = null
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
        binding.recyclerView.addItemDecoration(StickyRecyclerHeadersDecoration(adapter))
        _channelViewBinder = viewBinder
        // A tap on the list (down then up without dragging) hides the keyboard
        binding.recyclerView.addOnItemTouchListener(object : RecyclerViewOnItemTouchAdapter() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN,
                    MotionEvent.ACTION_UP -> {
                        if (e.action == MotionEvent.ACTION_DOWN) {
                            _shouldHideKeyBoard = true
                        } else if (e.action == MotionEvent.ACTION_UP && _shouldHideKeyBoard) {
                            _shouldHideKeyBoard = false
                            _talkFragmentHelper.hideKeyboard()
                            tryPopBackStack()
                        }
                    }
                }
                return false
            }
        })
        binding.recyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener() {
            override fun onPrev() {
                UdcHelper.recordLoadPrev()
                fetchMore(true)
            }

            override fun onNext() {
                fetchMore(false)
            }

            override fun onStateDragging(recyclerView: RecyclerView) {
                _shouldHideKeyBoard = false
            }

            // When scrolling stops at the very bottom, the latest post counts as seen, and the
            // channel may be marked viewed.
            override fun onStateIdle(recyclerView: RecyclerView) {
                recyclerView.viewChannelWhenReachedBottom()
            }
        })
    }

    /**
     * The autocomplete adapter holds the signed-in user's entry. Picking a suggestion dispatches
     * on its type: users become mention spans, and hashtags replace the typed tag. Any other item
     * type is ignored.
     */
    private fun FragmentChannelBinding.setInputMessage() {
        inputSection.inputMessage.setAdapter(
            AutocompleteAdapter(
                root.context,
                this@ChannelFragment,
                _accountManager.userEntry
            )
        )
        inputSection.inputMessage.setOnItemClickListener { parent, _, position, _ ->
            when (val item = parent.getItemAtPosition(position)) {
                is ChatUserEntity -> onAutoCompleteUserClick(item)
                is Hashtag -> onAutoCompleteHashtagClick(item)
            }
        }

        inputSection.inputMessage.addTextChangedListener(
            MentionUtil.TextChangeWatcher(
                inputSection.inputMessage
            )
        )

        inputSection.inputMessage.addTextChangedListener(
            object : TextWatcher {

                override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                }

                // Each edit either sends a typing notice or, for empty text, schedules its
                // clearing. The draft is saved and the send button refreshed. Slash command
                // examples: "/meet" gives lastIndexOf 0 and enables them; "a/b" gives 1, "/a/b"
                // gives 3 and "" gives -1, all of which disable them.
                override fun afterTextChanged(s: Editable?) {
                    val pendingMsg = s.orEmpty()

                    if (pendingMsg.isNotEmpty()) {
                        _presenter.typing()
                    } else {
                        _presenter.clearTypingAfter()
                    }

                    _presenter.writePendingInput(pendingMsg)

                    _talkFragmentHelper.updateSendView()

                    // Slash commands are offered only when the one "/" is the first character
                    _autocompleteAdapter?.setSlashCommandEnable(
                        pendingMsg.lastIndexOf("/") == 0
                    )
                }
            })

        // The back key resets the keyboard button state but does not clear the text.
        inputSection.inputMessage.setOnBackKeyPressListener {
            inputSection.inputKeyboard.toStateNone()
        }

        // Pasted images go through appendLocalSource, so they are rejected with a permission error
        // when uploads are not allowed.
        inputSection.inputMessage.setOnImageClipPasteListener { uri ->
            appendLocalSource(uri)
        }

        // A click or focus gain closes whatever tryPopBackStack pops and resets the keyboard
        // button, so the soft keyboard and the pager do not both stay open.
        inputSection.inputMessage.setOnClickListener {
            tryPopBackStack()
            inputSection.inputKeyboard.toStateNone()
        }

        inputSection.inputMessage.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                tryPopBackStack()
                inputSection.inputKeyboard.toStateNone()
            }
        }
    }

    /**
     * Recording starts with a null argument here. The mic is hidden by onIsAllowUploadRetrieved
     * whenever uploads are not allowed.
     */
    private fun FragmentChannelBinding.setInputMic() {
        inputSection.inputMic.setOnClickListener {
            _talkFragmentHelper.startRecord(null)
        }
    }

    /**
     * The helper inserts the user's mention span into the input, and the keyboard button then
     * leaves mention state.
     */
    private fun onAutoCompleteUserClick(user: ChatUserEntity) {
        MentionUtil.createUserMentionImageSpanInTextView(
            _binding.inputSection.inputMessage,
            user
        )
        _binding.inputSection.inputKeyboard.toStateNone()
    }

    /**
     * The tag's span replaces the text just before the cursor. Example: with the cursor at 10 and
     * a hashtag whose string has length 4, selectionEnd becomes 9 and characters 5 up to 9 are
     * replaced. A negative start, including the case of no selection where selectionEnd is -1,
     * skips the replacement.
     */
    private fun onAutoCompleteHashtagClick(hashtag: Hashtag) {
        val spannable = hashtag.getSpannable(_binding.inputSection.inputMessage.context)
        val selectionEnd = _binding.inputSection.inputMessage.selectionEnd - 1
        val replaceStartIndex = selectionEnd - hashtag.toString().length
        if (replaceStartIndex >= 0 && selectionEnd <= _binding.inputSection.inputMessage.length()) {
            _binding.inputSection.inputMessage.text.replace(
                replaceStartIndex,
                selectionEnd,
                spannable
            )
        }
    }

    /**
     * The banner tap is a manual scroll, so it goes to the latest post even if it was reached
     * before. The presenter is then told to keep following the latest post.
     */
    private fun FragmentChannelBinding.setNewMessage() {
        newMessage.setOnClickListener {
            clearNewMessageAndScrollToLatestPost(true)
            _presenter.alwaysTraceLatestPost()
        }
    }

    /**
     * The first five permissions all equal the upload permission. The sixth is true only for
     * public, private or group channels and is false while _channel is null. The current input
     * text travels with the sheet as a parcel.
     */
    private fun FragmentChannelBinding.setInputPlus() {
        inputSection.inputPlus.setOnClickListener {
            val activity = this@ChannelFragment.activity ?: return@setOnClickListener
            val allowUpload = _viewModel.isAllowUpload()
            AddInputActionBottomSheetDialogFragment.newInstance(
                AddInputAction(
                    AddInputActionPermission(
                        allowUpload,
                        allowUpload,
                        allowUpload,
                        allowUpload,
                        allowUpload,
                        _channel?.let { it.isPublicOrPrivate() || it.isGroup() } == true
                    ),
                    inputSection.inputMessage.editableText.getParcel()
                )
            ).tryShow(activity, childFragmentManager)
        }
    }

    private fun FragmentChannelBinding.setInputKeyboard() {
        inputSection.inputKeyboard.setOnClickListener {
            _talkFragmentHelper.performInputKeyboardClick()
        }
    }

    /**
     * Checked means the user opened the pane: the keyboard hides, then the emoji or sticker pager
     * opens, whichever was last used according to the preferences. Unchecked only pops the pane.
     */
    private fun FragmentChannelBinding.setInputSticker() {
        inputSection.inputSticker.setOnClickListener {
            if (inputSection.inputSticker.isChecked) {
                _talkFragmentHelper.hideKeyboard()
                tryPopBackStack()
                if (_preferencesHelper.getLastInEmojiPage()) {
                    _talkFragmentHelper.showEmojiPagerFragment()
                } else {
                    _talkFragmentHelper.showStickerPagerFragment()
                }
            } else {
                tryPopBackStack()
            }
        }
    }

    /**
     * The helper validates the pending files and the text, then hands the message and the uploaded
     * file map to createPost. The failed-files dialog path reaches createPost again through
     * onDialogDismiss.
     */
    private fun FragmentChannelBinding.setInputSend() {
        inputSection.inputSend.setOnClickListener {
            _talkFragmentHelper.checkFileAndMessageBeforeSend(lifecycleScope) { message, uploadedPendingFileMap ->
                createPost(message, uploadedPendingFileMap)
            }
        }
    }

  /**
   * Flow collectors are bound to viewLifecycleOwner, so they stop with the view. The post list
   * flow receives _jumpPostId as it is now, before internalSelectAndEnterChannel may change it
   * through showCommentFragmentIfNecessary.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _prevTitle?.run { updateTitle(this) }
        _presenter.flowOnConnectStatus()
        _presenter.getPendingInput()
        _presenter.commonHelper.flowOnIsInputVisible(channelId)
        _viewModel.hashtagListStateFlow.launchCollectInLifecycle(viewLifecycleOwner) { _autocompleteAdapter?.setHashtags(it) }
        _viewModel.isAllowSendMessageStateFlow().launchCollectInLifecycle(viewLifecycleOwner) { onIsAllowSendMessageRetrieved(it) }
        _presenter.flowOnChannelAndFailedCommentList()
        _viewModel.mentionListPayloadLiveData.observe(viewLifecycleOwner, ::onMentionUserListPayloadRetrieved)
        _presenter.flowOnConferenceSlashCommandList()
        _presenter.flowOnPostList(_jumpPostId)
        internalSelectAndEnterChannel(channelId)
        _viewModel.meetingMenuItemStateFlow.launchCollectInLifecycle(viewLifecycleOwner) { onMeetingMenuItemStateRetrieved(it) }
        _viewModel.refreshMeetingRoomList()
        _viewModel.isAllowUploadStateFlow.launchCollectInLifecycle(viewLifecycleOwner) { onIsAllowUploadRetrieved(it) }
        _mediaPlayerManager.eventStateFlow.launchCollectInLifecycle(viewLifecycleOwner) { onMediaPlayerEventRetrieved(it) }
    }

    /**
     * In a bubble the menu is never inflated, so the lookups return null and the state is ignored.
     */
    private fun onMeetingMenuItemStateRetrieved(meetingMenuItemState: ChannelViewModel.MeetingMenuItemState) {
        _binding.toolbar.menu?.let { menu ->
            menu.startMeetingIconifyItem?.setVisible(meetingMenuItemState.isShowMeetingCall)
            menu.startMeetingItem?.setVisible(meetingMenuItemState.isShowCreateMeetingRoom)
        }
    }

    /**
     * The mic button is shown only while uploads are allowed.
     */
    private fun onIsAllowUploadRetrieved(isAllowUpload: Boolean) {
        _binding.inputSection.inputMic.visibility = if (isAllowUpload) View.VISIBLE else View.GONE
    }

    /**
     * Player events go to the adapter so voice and audio items can refresh their playback state.
     */
    private fun onMediaPlayerEventRetrieved(event: ChatMediaPlayerManager.Event) {
        _adapter?.updateMediaPlayerEvent(event)
    }

    /**
     * The typing dots and the connecting animation run only between onStart and onStop, which
     * stops them.
     */
    override fun onStart() {
    super.onStart()
        _binding.typingDots.startAnimation()
        _binding.connectImage.playAnimation()
    }

    /**
     * Pausing stops audio through both the event bus and the manager, then writes the draft that
     * afterTextChanged kept recording.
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
     * A scroll with no highlight; isManualScroll decides whether it may repeat a target already
     * scrolled to.
     */
    private fun FragmentChannelBinding.clearNewMessageAndScrollToLatestPost(isManualScroll: Boolean) {
        newMessage.visibility = View.GONE
        scrollToLatestPost(isManualScroll, false)
    }

    /**
     * Public extension used by the scroll listener. Nothing happens unless the list cannot scroll
     * further down.
     */
    fun RecyclerView.viewChannelWhenReachedBottom() {
        if (isVerticalScrollReachedBottom()) {
            viewChannelFromAdapter()
        }
    }

    /**
     * For its own channel the fragment records it as entered, sends the enter request, opens a
     * pending thread, and marks pending posts as failed. For any other id it only asks the host to
     * select that channel.
     */
    private fun internalSelectAndEnterChannel(channelId: Int) {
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
     * Bubble and main window keep separate entered-channel preferences, so a bubble does not
     * overwrite the main pane's record.
     */
    private fun updatePreferencesEnteredChannelId() {
        if (activity is BubbleActivity) {
            _preferencesHelper.enteredBubbleChannelId = this.channelId
        } else {
            _preferencesHelper.enteredChannelId = this.channelId
        }
    }

    /**
     * Runs after the enter request succeeds. The first-load flag is read before
     * setNotFirstLoadPostList clears it, so the first fetch anchors on the jump post and later
     * fetches anchor on the visible post.
     */
    private fun sendEnterChannel() {
        apiPresenter.enterChannel(this, channelId) {
            _viewModel.refreshHashtagList()
            fetchChannelAndPostList(_presenter.isFirstLoadPostList)
            _presenter.setNotFirstLoadPostList()
        }
    }

    /**
     * The channel-fetched flag is false while the fetch runs and true once it succeeds. lastViewAt
     * is stored only if none is stored yet, and posts are fetched only after the channel arrives.
     */
    private fun fetchChannelAndPostList(isFirstLoadPostList: Boolean) {
        _presenter.setIsChannelFetched(false)

        apiPresenter.fetchChannel(this, channelId) { channel ->
            channel.lastViewAt?.run { _presenter.setLastViewAtIfAbsent(this) }
            _presenter.setIsChannelFetched(true)
            fetchPostList(isFirstLoadPostList)
        }
    }

    /**
     * A first load uses the jump post as anchor; later loads use the last visible created post.
     * Either falls back to NoAnchor.
     */
    private fun fetchPostList(isFirstLoad: Boolean) {
        (if (isFirstLoad) getChannelInitFetchPostType() else getFetchPostTypeFromAdapter()).let {
            _presenter.fetchPostList(it, isFirstLoad)
        }
    }

    /**
     * An anchor fetch is never treated as a first load.
     */
    private fun fetchPostListFromAnchorPost(postId: Long) {
        _presenter.fetchPostList(IChannelMvpView.FetchPostType.Anchor(postId), false)
    }

    /**
     * A Jump to a post already in the adapter scrolls there and highlights it at once. Otherwise
     * the id is stored and a fetch around it runs, and performJumpOrScroll handles it when the
     * list arrives.
     */
    override fun onJump(event: LocalJumpEvent) {
        val adapter = _adapter ?: return
        when (event) {
            is LocalJumpEvent.Jump -> {
                val jumpPostId = event.jumpPostId
                val cp = adapter.findLastPostById(jumpPostId)
                when (cp) {
                    null -> {
                        // The post is not loaded yet; load the list around it first.
                        _jumpPostId = jumpPostId
                        fetchPostListFromAnchorPost(jumpPostId)
                    }
                    else -> {
                        // Cancelling first lets only the newest jump run. A missing index throws
                        // so the catch logs it, while CancellationException is rethrown so
                        // cancellation still propagates.
                        _scrollJob?.cancel()
                        _scrollJob =
                            lifecycleScope.launch {
                                val ad = _adapter ?: return@launch
                                val index = ad.postCompoundList.indexOf(cp)
                                try {
                                    if (index == -1) {
                                        throw IllegalArgumentException("Position is $index")
                                    }

                                    val manager = _layoutManager ?: return@launch
                                    repeatScrolling(manager, ad.latestCreatedPostCompound == cp, ad.latestAnchorIndex, index)

                                    ad.activate(cp)

                                    withStarted { }
                                } catch (e: CancellationException) {
                                    throw e
                                } catch (t: Throwable) {
                                    Log.e(TAG, "internalScrollTo failed: ", t)
                                }
                            }
                    }
                }
            }

            is LocalJumpEvent.JumpThread -> {
                // The thread is kept for showCommentFragmentIfNecessary, while the list is fetched
                // around the post.
                val jumpThreadId = event.jumpThreadId
                val jumpPostId = event.jumpPostId
                _threadId = jumpThreadId
                fetchPostListFromAnchorPost(jumpPostId)
            }
        }
    }

    override fun hintCannotJoin() {
        val activity = this.activity ?: return
        AlertDialogFragment.Builder(activity)
            .setMessage(R.string.access_denied_not_joined)
            .setPositiveButton(android.R.string.ok)
            .build()
            .tryShow(activity, childFragmentManager)
    }

    /**
     * The id is stored even if the activity is gone and no dialog is shown.
     */
    override fun hintEnterNotJoin(channelId: Int, name: String) {
        _requestEnterNotJoinChannelId = channelId
        val activity = this.activity ?: return
        AlertDialogFragment.Builder(activity, AlertRequestCode.ENTER_NOT_JOINED_CHANNEL)
            .setTitle(name)
            .setMessage(R.string.message_not_join_public_channel)
            .setPositiveButton(R.string.str_join)
            .setNegativeButton(R.string.str_cancel)
            .build()
            .tryShow(activity, childFragmentManager)
    }

    /**
     * After joining, the host is asked to select the joined channel, which may be a different one.
     */
    override fun onChannelJoinSent(channelId: Int) {
        _callback?.onChannelAction(Action.Select(channelId))
    }

    override fun onChannelLeaveSent(channelId: Int) {
        _callback?.onChannelAction(Action.Close(channelId))
    }

    override fun onStop() {
        super.onStop()
        _binding.typingDots.stopAnimation()

        _binding.connectImage.cancelAnimation()
    }

    /**
     * The helper's state is written before super, so it is inside the bundle that onCreate later
     * restores from.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        _postUiActionFragmentHelper.saveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * The scroll job is cancelled before the view goes away, so it cannot touch a dead layout
     * manager. The keyboard is hidden while the view still exists, and the view binder and helper
     * release their view references after super.
     */
    override fun onDestroyView() {
        _scrollJob?.cancel()
        _scrollJob = null

        _talkFragmentHelper.hideKeyboard()

        super.onDestroyView()

        _channelViewBinder?.release()
        _channelViewBinder = null

        _talkFragmentHelper.detachView()

        _editFileNameTextInput = null
    }

    /**
     * Only non-empty text in the conference slash format becomes a slash command, sent on the
     * helper's server thread without files. Everything else, including an empty message with only
     * files, becomes a normal post with the uploaded file map.
     */
    private fun createPost(spannedMessage: String, uploadedPendingFileMap: Map<Uri, FileInfo>) {
        if (spannedMessage.isNotEmpty() && SlashUtil.isConferenceSlashFormat(spannedMessage)) {
            apiPresenter.createConferenceSlashCommand(channelId, spannedMessage, _presenter.commonHelper.serverThread)
        } else {
            _presenter.commonHelper.createPost(
                channelId,
                message = spannedMessage,
                pendingFileMap = uploadedPendingFileMap
            )
        }
    }

    override fun onClearMessageInput() {
        _talkFragmentHelper.clearInputMessage()
    }

    override fun onAddInputBottomSheetAction(action: AddInputActionBottomSheetDialogFragment.Action) {
        _talkFragmentHelper.processAddInputActionSheet(_uploadMode, action)
    }

    override fun onPostActionBottomSheetAction(action: PostActionBottomSheetDialogFragment.Action) {
        _postUiActionFragmentHelper.processPostActionBottomSheet(
            action,
            this,
            { _talkFragmentHelper.hideKeyboard() },
            { _talkFragmentHelper.clearInputMessage() }
        )
    }

    override fun onHashtagActionBottomSheetAction(action: HashtagActionBottomSheetDialogFragment.Action) {
        _postUiActionFragmentHelper.processHashtagActionBottomSheet(action, _mainViewModel, channelId)
    }

    override fun onResendPostActionBottomSheetAction(action: ResendPostActionBottomSheetDialogFragment.Action) {
        _postUiActionFragmentHelper.processResendPostActionBottomSheet(action, this, _talkFragmentHelper.isAllowSendMessage)
    }

    //endregion

    //region override getter
    override fun getAutoCompleteUserCount(itemCount: Int) {
        if (itemCount == 0) {
            _binding.inputSection.inputKeyboard.toStateNone()
        } else {
            _binding.inputSection.inputKeyboard.toStateMention()
        }
    }

    //endregion

    //region override others
    override fun onCreateReminderAction(action: CreateReminderDialogFragment.Action) {
        // The reminder result is shown relative to the typeAndConnect view.
        _talkFragmentHelper.processCreateReminderPostAction(action, _binding.typeAndConnect)
    }

    override fun onEmojiPagerAction(action: EmojiPagerFragment.Action) {
        _talkFragmentHelper.processEmojiPagerAction(action)
    }

    override fun onStickerPagerAction(action: StickerPagerFragment.Action) {
        // Sticker actions are passed on with a null first argument.
        _talkFragmentHelper.processStickerPagerAction(null, action)
    }

    /**
     * Leaving the channel from its settings closes this pane.
     */
    override fun onChannelSettingAction(action: ChannelSettingDialogFragment.Action) {
        when (action) {
            ChannelSettingDialogFragment.Action.LeftChannel -> {
                _callback?.onChannelAction(Action.Close(channelId))
            }
        }
    }

    /**
     * Enter carries a Long id, which is converted to Int for the host.
     */
    override fun onConversationSettingAction(action: ConversationSettingDialogFragment.Action) {
        when (action) {
            ConversationSettingDialogFragment.Action.LeftChannel -> {
                _callback?.onChannelAction(Action.Close(channelId))
            }

            is ConversationSettingDialogFragment.Action.Enter -> {
                _callback?.onChannelAction(Action.Select(action.channelId.toInt()))
            }
        }
    }

    /**
     * A renamed scan goes through appendLocalSource and is therefore still subject to the upload
     * permission.
     */
    override fun onEditScannedFilenameAction(action: EditScannedFilenameDialogFragment.Action) {
        when (action) {
            is EditScannedFilenameDialogFragment.Action.Done -> {
                appendLocalSource(action.fileUri)
            }
        }
    }

    /**
     * Only the send button reacts to upload progress here.
     */
    override fun onFileUploadStateChanged(state: TotalUploadState) {
        _talkFragmentHelper.updateSendView()
    }

    /**
     * _channel is updated first because the title, menu and later clicks all read it. Menu and
     * threads icon updates are skipped in bubbles, where no menu exists.
     */
    override fun onChannelWithStatesRetrieved(
        channel: ChatChannelEntity,
        hasFailedThread: Boolean
    ) {
        _channel = channel
        updateTitleAndInputMessage(channel)
        if (activity !is BubbleActivity) {
            updateMenuItems(channel)
            updateThreadsIcon(channel, hasFailedThread)
        }
    }

    /**
     * Anonymous channels get the direct-message hint, and group, public and private channels get
     * the in-channel hint, both naming the channel. Every other type gets the generic hint. The
     * title goes through updateTitle, so it is also kept in _prevTitle.
     */
    private fun updateTitleAndInputMessage(channel: ChatChannelEntity) {
        val channelDisplayName =
            _channelNameHelper.displayNameInAllCases(
                channel,
                _preferencesHelper.myUserId,
                _preferencesHelper.preferUsernameFormat
            )
        updateTitle(channelDisplayName)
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
        _binding.inputSection.inputMessage.hint = hint
    }

    override fun onCloseChannel() {
        _callback?.onChannelAction(Action.Close(channelId))
    }

    /**
     * Returns early if either mute item is missing. The first matching type sets the titles, and
     * self-chat and chatbot channels also lose the members item. Visibility then follows the
     * channel's notification mute preference.
     */
    private fun updateMenuItems(channel: ChatChannelEntity) {
        val menu = _binding.toolbar.menu ?: return
        val muteItem = menu.muteItem ?: return
        val unmuteItem = menu.unMuteItem ?: return
        when {
            channel.isPublicOrPrivate() -> {
                updateMenuItemTitle(muteItem, R.string.mute_channel)
                updateMenuItemTitle(unmuteItem, R.string.unmute_channel)
            }

            channel.isSynobot() -> {
                updateMenuItemTitle(muteItem, R.string.mute_myspace)
                updateMenuItemTitle(unmuteItem, R.string.unmute_myspace)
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
        updateMuteMenuItem(channel.preference.isNotificationMute, muteItem, unmuteItem)
    }

    /**
     * Exactly one of the two items is visible: muted shows unmute, unmuted shows mute.
     */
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

    /**
     * Unread comments (null counts as none) or a failed thread reply switch to the bubble icon
     * with its tint removed, so the drawable's own colors show. Otherwise the plain icon is tinted
     * with colorOnSurface.
     */
    private fun updateThreadsIcon(channel: ChatChannelEntity, hasFailedThreadChild: Boolean) {
        val menu = _binding.toolbar.menu
        val threadsItem = menu.threadsItem ?: return
        val unreadComment = channel.unreadComment
        if ((unreadComment != null && unreadComment > 0) || hasFailedThreadChild) {
            threadsItem.setIcon(R.drawable.icn_thread_bubble)
            threadsItem.iconTintList = null
        } else {
            threadsItem.setIcon(R.drawable.icn_thread)
            threadsItem.iconTintList = context?.getColorStateList(R.color.colorOnSurface)
        }
    }

    /**
     * Example: thread 10 with jump post 25 opens thread 10's comment dialog at post 25, then sets
     * _jumpPostId to 10 so the list jumps to the thread root. With jump post 10 and thread 10
     * nothing happens and _threadId stays set. The fields are reset even when the activity is null
     * and no dialog was shown.
     */
    private fun showCommentFragmentIfNecessary() {
        val threadId = _threadId ?: return
        if (_jumpPostId == null || threadId != _jumpPostId) {
            activity?.let {
                CommentDialogFragment.newInstance(
                    channelId,
                    threadId,
                    _jumpPostId,
                    isOpenFile = _isOpenFile
                )
                    .tryShow(it, childFragmentManager)
            }
            _jumpPostId = threadId
            _threadId = null
            _isOpenFile = false
        }
    }

    /**
     * The at-bottom state is captured before the update, because the replacement itself can move
     * the list. The adapter's side data is set before the full replace so rebound items use it.
     * Jumping and scrolling wait until the update has succeeded and the fragment is at least
     * started.
     */
    override fun onPostListRetrieved(
        postList: List<ChannelPostItem>,
        postStateData: IChannelMvpView.PostStateData,
        threadCountData: IChannelMvpView.ThreadCountData,
        allBookmarkList: List<BookmarkInfo>,
        isAllowDeletePostMap: Map<Long, Boolean>,
        licenseMap: Map<Long, ILicenseType>
    ) {
        val recyclerView = _binding.recyclerView
        val isPreviousScrollReachedBottom = recyclerView.isVerticalScrollReachedBottom()
        _adapter?.setAllBookmarkList(allBookmarkList)
        _adapter?.setThreadCountData(threadCountData)
        _adapter?.setIsHidePostUrlPreview(postStateData.isHidePostUrlPreview)
        _adapter?.setIsAllowDownload(postStateData.isAllowDownload)
        _adapter?.setIsAllowDeletePostMap(isAllowDeletePostMap)
        _adapter?.setLicenseMap(licenseMap)
        _adapter?.buildUpdate(
            this,
            onUpdateSucceedAtLeastStarted = {
                performJumpOrScroll(postStateData, isPreviousScrollReachedBottom)
            },
            eventListBuilder = {
                add(UpdateEvent.FullReplaceAndReset(postList))
            })

    }

    /**
     * Priority: a pending jump, then a pending scroll, then following the latest post when the
     * list was at the bottom and the latest post was merged. The new-message banner changes only
     * when the user was not at the bottom. File opening is then attempted for the jump post.
     */
    private fun performJumpOrScroll(
        postStateData: IChannelMvpView.PostStateData,
        isPreviousScrollReachedBottom: Boolean
    ) {
        val jumpPostId = _jumpPostId
        val scrollPostId = this.scrollPostId
        when {
            jumpPostId != null -> {
                handleJumpPost(jumpPostId, postStateData)
            }

            scrollPostId != null -> {
                handleScrollPost(scrollPostId, postStateData)
            }

            isPreviousScrollReachedBottom && postStateData.isLatestPostMerged -> {
                _binding.clearNewMessageAndScrollToLatestPost(isManualScroll = false)
            }
        }
        if (!isPreviousScrollReachedBottom) {
            _binding.updateNewMessage(postStateData.isShowNewMessage)
        }
        openFileOrImageIfNeeded()
    }

    //endregion

	private fun handleJumpPost(postId: Long, postStateData: IChannelMvpView.PostStateData) {
		if (!postStateData.isApiFetched) {
			val postCompound = _adapter?.postCompoundList.orEmpty().firstOrNull {
				it.post.postId == postId || it.post.tmpPostId == postId
			} ?: return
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
		} else {
			val postCompound = _adapter?.postCompoundList.orEmpty().firstOrNull {
				it.post.postId == postId || it.post.tmpPostId == postId
			} ?: return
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

	/**
	 * If the post is absent, nothing is cleared and the scroll stays pending. With an API-fetched
	 * list the pending id is cleared and the latest post id is recorded, so scrollToLatestPost
	 * will not automatically scroll again to that same latest post.
	 */
	private fun handleScrollPost(postId: Long, postStateData: IChannelMvpView.PostStateData) {
		val postCompound = _adapter?.postCompoundList.orEmpty().firstOrNull {
			it.post.postId == postId || it.post.tmpPostId == postId
		} ?: return
		if (postStateData.isApiFetched) {
			scrollPostId = null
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

	/**
	 * Deferred with post so the toggle runs after the list has laid out the new items. The flag is
	 * read inside the deferred block, so a reset in the meantime cancels the open.
	 */
	private fun openFileOrImageIfNeeded() {
		val postId = _jumpPostId ?: return
		val adapter = _adapter ?: return
		_binding.recyclerView.post {
			// The flag stays set when the toggle fails, so a later run can retry.
			if (viewLifecycleOwner.lifecycle.currentState >= Lifecycle.State.CREATED && _isOpenFile) {
				_isOpenFile = !adapter.tryToggleOpenFileOrImage(postId, _binding.recyclerView)
			}
		}
	}

	/**
	 * The slide-in animation plays only when the banner goes from hidden to shown, not on every
	 * update that keeps it visible.
	 */
	private fun FragmentChannelBinding.updateNewMessage(isShowNewMessage: Boolean) {
		if (newMessage.visibility == View.GONE &&
			isShowNewMessage) {
			val animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom)
			newMessage.startAnimation(animation)
		}
		newMessage.visibility = if (isShowNewMessage) View.VISIBLE else View.GONE
	}

	/**
	 * The title is stored as well as shown, so onViewCreated can restore it.
	 */
	private fun updateTitle(title: CharSequence) {
		_prevTitle = title
		_binding.title.text = title
	}

	/**
	 * Older pages start from the first post of a created-support type and newer pages from the
	 * last one. With no such post nothing is fetched.
	 */
	private fun fetchMore(isPrev: Boolean) {
		val adapter = _adapter ?: return
		val postCompounds = adapter.postCompoundList ?: return
		if (isPrev) {
			val postCompound = postCompounds.firstOrNull {
				it.post.isCreatedSupportType()
			} ?: return
			postCompound.post?.let {
				_presenter.fetchPrevPostList(it.postId)
			}
		} else {
			val postCompound = postCompounds.lastOrNull {
				it.post.isCreatedSupportType()
			} ?: return
			postCompound.post?.let {
				_presenter.fetchNextPostList(it.postId)
			}
		}
	}

    /**
     * An empty or null list is ignored, so the autocomplete keeps whatever slash commands it had.
     */
    override fun onConferenceSlashCommandListRetrieved(conferenceSlashCommands: List<ChatUserEntity>) {
        if(!conferenceSlashCommands.isNullOrEmpty()) {
            _autocompleteAdapter?.setConferenceSlashCommands(conferenceSlashCommands)
        }
    }

    /**
     * After a slash command is sent, the input is cleared and the list follows the latest post.
     */
    override fun onConferenceSlashCommandCreateSent(channelId: Int, message: String) {
        _talkFragmentHelper.clearInputMessage()
        _presenter.alwaysTraceLatestPost()
    }

    /**
     * The payload gives the mentionable users plus the ids of users who are not in the channel.
     */
    internal fun onMentionUserListPayloadRetrieved(payload: MentionUserListPayload) {
        _autocompleteAdapter?.setActivatedHumanList(
            payload.userMentionList,
            payload.notInChannelUserIdList
        )
    }

    override fun pinPostSuccess(compound: ChatUserPostCompound) {
        Toast.makeText(context, getString(R.string.tip_msg_pinned), Toast.LENGTH_SHORT).show()
    }

    override fun unpinPostSuccess(compound: ChatUserPostCompound) {
        Toast.makeText(context, getString(R.string.tip_msg_unpinned), Toast.LENGTH_SHORT).show()
    }

    /**
     * The super call runs first. If the post is in the adapter the list scrolls to it without
     * highlight, and the presenter follows the latest post whether or not the post was found.
     * runCatching would also catch cancellation, so onFailure rethrows CancellationException.
     */
    override fun scheduleScrollTo(postId: Long) {
        super.scheduleScrollTo(postId)
        _adapter
            ?.postCompoundList
            ?.firstOrNull { it.post.postId == postId || it.post.tmpPostId == postId }
            ?.also{ postCompound ->
                _scrollJob?.cancel()
                _scrollJob = lifecycleScope.launch {
                    _adapter
                        ?.let { adapter ->
                            val position = adapter.postCompoundList.indexOf(postCompound)

                            runCatching {
                                if(position == -1) throw IllegalArgumentException("Position is -1")

                                _layoutManager?.let { layoutManager ->
                                    layoutManager.repeatScrolling(
                                        adapter.latestCreatedPostCompound == postCompound,
                                        adapter.latestAnchorIndex,
                                        position
                                    )

                                    // Wait until the fragment is at least started
                                    withStarted { }
                                }
                            }.onFailure { th ->
                                when (th) {
                                    is CancellationException -> throw th
                                    else -> {
                                        Log.e(TAG, "internalScrollTo failed: ", th)
                                    }
                                }
                            }
                        }
                }
            }

        _presenter.alwaysTraceLatestPost()
    }

    /**
     * onBeforeScroll runs only when the post is found, just before the scroll starts.
     */
    private fun selectItemToScroll(
        postId: Long,
        isHighlight: Boolean = false,
        onBeforeScroll: () -> Unit = {},
        onAfterScroll: () -> Unit = {}
    ) {
        _adapter
            ?.postCompoundList
            ?.firstOrNull { it.post.postId == postId || it.post.tmpPostId == postId }
            ?.also { postCompound ->
                onBeforeScroll()

                internalScrollTo(
                    postCompound,
                    isHighlight,
                    onAfterScroll
                )
            }
    }

    /**
     * onAfterScroll runs only after a completed scroll, once the fragment is at least started. It
     * is skipped when the post is gone, the layout manager is missing, or the job is cancelled.
     */
    private fun internalScrollTo(
        postCompound: ChannelPostItem,
        isHighlight: Boolean,
        onAfterScroll: () -> Unit = {}
    ) {
        _scrollJob?.cancel()
        _scrollJob = lifecycleScope.launch {
            _adapter
                ?.let { adapter ->
                    val position = adapter.postCompoundList.indexOf(postCompound)

                    runCatching {
                        if(position == -1) throw IllegalArgumentException("Position is -1")

                        _layoutManager?.let { layoutManager ->
                            layoutManager.repeatScrolling(
                                adapter.latestCreatedPostCompound == postCompound,
                                adapter.latestAnchorIndex,
                                position
                            )

                            if(isHighlight) {
                                adapter.activate(postCompound)
                            }
                            // Runs the follow-up once the fragment is at least started
                            withStarted {
                                onAfterScroll()
                            }
                        }
                    }.onFailure { th ->
                        when (th) {
                            is CancellationException -> throw th
                            else -> {
                                Log.e(TAG, "internalScrollTo failed: ", th)
                            }
                        }
                    }
                }
        }
    }

    //endregion

    internal fun viewChannelFromAdapter() {
        // Marking is left to the helper's viewChannelIfNecessary, with the newest created post as
        // the reference.
        val adapter = _adapter ?: return
        adapter.latestCreatedPostCompound?.post?.let {
            _presenter.commonHelper.viewChannelIfNecessary(channelId, it)
        }
    }

    /**
     * Receiver form of repeatScrolling, used by the scroll coroutines that already hold the layout
     * manager.
     */
    private suspend fun LinearLayoutManager.repeatScrolling(isLatestPost: Boolean, latestAnchorIndex: Int?, position: Int) =
        repeatScrolling(this, isLatestPost, latestAnchorIndex, position)

    /**
     * The latest post with a known anchor scrolls to the anchor index, offset by half the list
     * height: a 1200 px list gives 600. Any other post scrolls to its own position below the date
     * header offset. The same target is applied three times with 100 ms between, about 300 ms in
     * total, and each delay is a point where a newer job can cancel it.
     */
    internal suspend fun repeatScrolling(manager: LinearLayoutManager, isLatestPost: Boolean, latestAnchorIndex: Int?, position: Int) {
        val targetPosition: Int
        val offset: Int
        if (isLatestPost && latestAnchorIndex != null) {
            targetPosition = latestAnchorIndex
            offset = _binding.recyclerView.height / 2
        } else {
            targetPosition = position
            offset = resources.getDimensionPixelOffset(R.dimen.item_date_height_offset)
        }
        // Scroll several times, pausing between attempts.
        repeat(3) {
            manager.scrollToPositionWithOffset(targetPosition, offset)
            delay(100)
        }
    }

    /**
     * Example: with 100 stored, 105 is stored and returns true, while 100 or 98 return false. With
     * nothing stored, any id is accepted.
     */
    private fun tryUpdateAutoScrolledCreatedLatestPostId(postId: Long): Boolean {
        // Only update if the latest/new postId > _previousAutoScrolledCreatedLatestPostId
        val lastId = _previousAutoScrolledCreatedLatestPostId
        return if (lastId == null || lastId < postId) {
            _previousAutoScrolledCreatedLatestPostId = postId
            true
        } else {
            false
        }
    }

    /**
     * The id is recorded before the manual check. An automatic call with the same latest post does
     * nothing, while a manual one scrolls anyway. After scrolling the channel counts as viewed
     * once the fragment is at least started.
     */
    private fun scrollToLatestPost(isManualScroll: Boolean, isHighlight: Boolean) {
        val adapter = _adapter ?: return
        val item = adapter.latestCreatedPostCompound ?: return
        val isUpdated = tryUpdateAutoScrolledCreatedLatestPostId(item.post.postId)

        if (isManualScroll || isUpdated) {
            // If an old internalScrollTo is working now, cancel it, execute the latest one instead.
            _scrollJob?.cancel()
            _scrollJob = lifecycleScope.launch {
                val adapter = _adapter ?: return@launch
                val position = adapter.postCompoundList.indexOf(item)

                try {
                    if (position == -1) {
                        throw IllegalArgumentException("Position is -1")
                    }
                    val manager = _layoutManager ?: return@launch
                    val isLatestPost = adapter.latestCreatedPostCompound == item
                    val latestAnchorIndex = adapter.latestAnchorIndex
                    repeatScrolling(manager, isLatestPost, latestAnchorIndex, position)

                    if (isHighlight) adapter.activate(item)

                    // Consider the latest post as read when it is displayed.
                    lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                        viewChannelFromAdapter()
                    }
                } catch (ex: CancellationException) {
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
        // Inline hashtags from the autocomplete open the hashtag sheet with a fixed permission
        // pair.
        val info = HashtagInfo.Inline(hashtag)
        val permission = HashtagActionPermission(true, false)
        _postUiActionFragmentHelper.showHashtagActionBottomSheet(info, permission)
    }

    /**
     * The lambda returns true only for certificate errors, after handing them to
     * handleCertificateException. A NotInChannelOrChatException closes this pane and still returns
     * false.
     */
    override fun onError(ex: Throwable) {
        showExceptionError(ex) { ex ->
            when (ex) {
                is ChatCertificateException -> {
                    handleCertificateException(ex)
                    return@showExceptionError true
                }
                is NotInChannelOrChatException -> {
                    _callback?.onChannelAction(Action.Close(channelId))
                }
            }
            return@showExceptionError false
        }
    }

    /**
     * When the certificate error is resolved, sync reconnects, push is rescheduled, and the host
     * reselects this channel so it reloads.
     */
    private fun handleCertificateException(throwable: Throwable) {
        val activity = activity ?: return
        ChatCertificateUtil.handleCertificateError(
                throwable,
                activity
        ) {
            SyncWorker.reconnect(_workManager)
            PairWorker.startPushServiceAndSchedule(_workManager)
            _callback?.onChannelAction(Action.Select(channelId))
        }
    }

    /**
     * Both indicators are hidden first, and the status then shows at most one of them. A
     * disconnect uses the banner exception's message if there is one. A no-license API error
     * returns with the banner hidden. Any other disconnect shows the generic failure text.
     */
    override fun onConnectStatusRetrieved(status: TotalNetworkConnectStatus) {
        _binding.failedBanner.root.isVisible = false
        _binding.connectImage.isVisible = false
        when (status) {
            TotalNetworkConnectStatus.Connecting -> _binding.connectImage.isVisible = true
            is TotalNetworkConnectStatus.Disconnected -> {
                val bannerRes = when {
                    status.bannerException != null -> status.bannerException.bannerMessageResId
                    status.apiError is ChatNoLicenseException -> return
                    else -> R.string.banner_failed_connection
                }
                _binding.failedBanner.root.isVisible = true
                _binding.failedBanner.statusText.setText(bannerRes)
            }
            TotalNetworkConnectStatus.Connected -> Unit
        }
    }

    /**
     * The click payload is cleared after any button, so a stale meeting state cannot be retried
     * later. The meeting limit retry reuses the stored Create or Join state with KickOthers; if
     * none is stored, nothing is sent.
     */
    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        // button type 0 runs the request's action, 2 only clears the take-photo location hint
        when (buttonType) {
            AlertDialogFragment.TYPE_POSITIVE -> when (requestCode) {
                AlertRequestCode.SEND_MESSAGE_IGNORE_FAILED_FILES -> {
                    // the post itself is sent in onDialogDismiss
                    _viewModel.alertDismissPayload = ChannelViewModel.AlertDismissPayload(isSendIgnoreFailedFiles = true)
                }
                AlertRequestCode.DELETE_MESSAGE -> _postUiActionFragmentHelper.confirmToDeletePost(this)
                AlertRequestCode.DELETE_HASHTAG -> _postUiActionFragmentHelper.confirmToDeleteHashtag(this)
                AlertRequestCode.DELETE_POST_FILE -> _postUiActionFragmentHelper.confirmToDeletePostFile(this, channelId)
                AlertRequestCode.DELETE_VOTE -> _postUiActionFragmentHelper.confirmToDeletePostVote(this)
                AlertRequestCode.CLOSE_VOTE -> _postUiActionFragmentHelper.confirmToClosePostVote(this)
                AlertRequestCode.ENTER_NOT_JOINED_CHANNEL -> _requestEnterNotJoinChannelId?.let {
                    apiPresenter.joinChannel(it)
                }
                AlertRequestCode.MEET_REACH_MEETING_LIMIT -> {
                    _viewModel.alertClickPayload?.meetPrepareState?.let {
                        when (it) {
                            is ChannelViewModel.MeetPrepareState.Create -> _meetPresenter.createMeetingLink(channelId, it.isOneOnOneCall, MeetPresenter.ConnectionLimitMode.KickOthers)
                            is ChannelViewModel.MeetPrepareState.Join -> _meetPresenter.getJoinMeetingLink(it.meetingId, MeetPresenter.ConnectionLimitMode.KickOthers)
                        }
                    }
                }
                AlertRequestCode.MEET_PERMISSION_REQUIRED -> requireContext().openApplicationDetailSetting()
                else -> Unit
            }
            AlertDialogFragment.TYPE_NEUTRAL -> when (requestCode) {
                AlertRequestCode.TAKE_PHOTO -> _preferencesHelper.hintTakePhotoLocation = false
                else -> Unit
            }
            else -> Unit
        }
        _viewModel.alertClickPayload = null
    }

    /**
     * The send-ignoring-failed-files dialog sends only if its positive button set the dismiss
     * payload first. Other buttons leave it null, so nothing is sent. Any dismissal of the
     * take-photo dialog goes on to take the photo, and the payload is always cleared.
     */
    override fun onDialogDismiss(requestCode: AlertRequestCode) {
        when (requestCode) {
            AlertRequestCode.SEND_MESSAGE_IGNORE_FAILED_FILES -> {
                _viewModel.alertDismissPayload?.let { payload ->
                    if (payload.isSendIgnoreFailedFiles) {
                        _talkFragmentHelper.checkMessageBeforeSend(lifecycleScope) { message, uploadedPendingFileMap ->
                            createPost(message, uploadedPendingFileMap)
                        }
                    }
                }
            }
            AlertRequestCode.TAKE_PHOTO -> _talkFragmentHelper.confirmToTakePhoto()
            else -> Unit
        }
        _viewModel.alertDismissPayload = null
    }

    /**
     * The typing line stays hidden until the channel is known. Anonymous chats say the other
     * person is typing, and other types say someone is.
     */
    private fun internalShowTyping(hasUserTyping: Boolean) {
        val channelEntity = _channel
        if (channelEntity == null || !hasUserTyping) {
            setTypingViewIsVisible(false)
            return
        }

        val stringRes = if (channelEntity.isAnonymous()) R.string.other_is_typing else R.string.someone_is_typing
        _binding.typing.setText(stringRes)
        setTypingViewIsVisible(true)
    }

    private fun setTypingViewIsVisible(isVisible: Boolean) {
        _binding.typing.visibility = if (isVisible) View.VISIBLE else View.GONE
        _binding.typingDots.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Typing notices for other channels are ignored.
     */
    override fun showTyping(channelId: Int, hasUserTyping: Boolean) {
        if (this.channelId == channelId) {
            internalShowTyping(hasUserTyping)
        }
    }

    override fun onInputIsVisibleRetrieved(isVisible: Boolean) {
        _talkFragmentHelper.setInputVisible(isVisible)
    }

    /**
     * Stored in the helper, which also supplies it to the resend sheet handling.
     */
    private fun onIsAllowSendMessageRetrieved(isAllowedSendMessage: Boolean) {
        _talkFragmentHelper.isAllowSendMessage = isAllowedSendMessage
    }

    /**
     * Pressing enter to send goes through the send button's click, so it takes the same validation
     * path.
     */
    override fun setMessageViewProperty() {
        _talkFragmentHelper.setMessageSendByEnterAttributes {
            _binding.inputSection.inputSend.performClick()
        }
    }

    override fun onChannelCloseSent(channelId: Int) {
        _callback?.onChannelAction(Action.Close(channelId))
    }

    /**
     * The comment dialog uses the post's own channel id. A post without one opens nothing.
     */
    override fun onAddComment(post: ChatPostEntity, requestKeyboardFocus: Boolean) {
        val activity = activity ?: return
        val channelId = post.channelId ?: return
        val dialog = CommentDialogFragment.newInstance(channelId = channelId, threadId = post.postId, isRequestKeyboardFocus = requestKeyboardFocus)
        dialog.tryShow(activity, childFragmentManager)
    }

    /**
     * Reactions with no users show no member list.
     */
    override fun onLongClickReaction(reaction: Reaction) {
        reaction ?: return
        if (reaction.userIdList.isNotEmpty()) {
            val activity = activity ?: return
            MemberDialogFragment.newInstance(MemberGroup.UserList(reaction.userIdList)).tryShow(activity, childFragmentManager)
        }
    }

    override fun onShowResendBottomSheet(post: ChatPostEntity) {
        _postUiActionFragmentHelper.showResendActionBottomSheet(post)
    }

    override fun onMeetChipClicked(meetingId: String, isMeetingCall: Boolean) {
        joinMeeting(meetingId, isMeetingCall)
    }

    /**
     * Declining a call from its chip ends the meeting room.
     */
    override fun onMeetPhoneCallDeclineClicked(meetingId: String) {
        _meetPresenter.endMeetingRoom(meetingId)
    }

    override fun onSelectAvatar(userId: Int) {
        val activity = activity ?: return
        val dialog = ProfileDialogFragment.newInstance(userId)
        dialog.tryShow(activity, childFragmentManager)
    }

    override fun onDeleteReaction(postId: Long, reaction: Reaction) {
        apiPresenter.deleteReaction(this, postId, reaction.emojiName)
    }

    /**
     * The emoji moves to the recent list only after the reaction request succeeds.
     */
    override fun onAddReaction(postId: Long, reaction: Reaction) {
        apiPresenter.setReaction(this, postId, reaction.emojiName) {
            _viewModel.updateEmojiRecent(reaction.emojiName)
        }
    }

    // Use the jump post, if any, as the anchor of the initial fetch.
    private fun getChannelInitFetchPostType(): IChannelMvpView.FetchPostType = _jumpPostId?.let {
        IChannelMvpView.FetchPostType.Anchor(it)
    } ?: IChannelMvpView.FetchPostType.NoAnchor

    // Use the last fully / visible post in the post list of adapter as anchor to start fetching the post.
    private fun getFetchPostTypeFromAdapter(): IChannelMvpView.FetchPostType = getLastFullyOrVisibleCreatedPostId()?.let {
        IChannelMvpView.FetchPostType.Anchor(it)
    } ?: IChannelMvpView.FetchPostType.NoAnchor

    /**
     * The last fully visible, or else visible, position is mapped to a created post. No match
     * gives null and therefore a NoAnchor fetch.
     */
    private fun getLastFullyOrVisibleCreatedPostId(): Long? {
        val position = _binding.recyclerView.getLastFullyOrVisiblePosition()
        return _adapter?.getCreatedPostCompound(position)?.post?.postId
    }

    override fun onShowOption(post: ChatPostEntity) {
        internalShowPostOption(post)
    }

    /**
     * Posts without a vote are ignored. Whether the vote is open decides which of the two vote
     * dialogs the helper shows.
     */
    override fun onShowVote(post: ChatPostEntity) {
        val vote = post.vote ?: return
        _talkFragmentHelper.showVoteOrVoteResultDialogFragment(vote.isOpen, post.postId)
    }

    override fun onShowVoteOption(post: ChatPostEntity, anchorView: View) {
        _postUiActionFragmentHelper.showVoteMoreOptionPopupMenu(channelId, post, anchorView)
    }

    override fun onEditVote(post: ChatPostEntity) {
        val act = this.activity ?: return
        val plugin = CreateVoteDialogFragment.newInstance(
            channelId,
            CreateVoteDialogFragment.Mode.Edit(post.postId)
        )
        plugin.tryShow(act, childFragmentManager)
    }

    override fun onCloseVote(post: ChatPostEntity) {
        apiPresenter.closeVote(post.postId)
    }

    /**
     * The confirmation is a plain AlertDialog, so its answer does not pass through
     * onDialogButtonClicked. Only Yes deletes the vote.
     */
    override fun onDeleteVote(post: ChatPostEntity) {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.warn_del_vote)
            .setPositiveButton(R.string.str_yes) { _, _ -> apiPresenter.deleteVote(post.postId) }
            .setNegativeButton(R.string.str_no, null)
            .show()
    }

    /**
     * A resent post that was recreated is scrolled to, like a newly sent post.
     */
    override fun onEditPostAction(action: EditPostDialogFragment.Action) {
        when (action) {
            is EditPostDialogFragment.Action.ResendCreated -> {
                scheduleScrollTo(action.postId)
            }
        }
    }

    fun onPostSubscribeSent() {
        // Snackbars are anchored above typeAndConnect, so they do not cover the input.
        showSnackbar(R.string.post_subscribed)
    }

    fun onPostUnsubscribeSent() {
        showSnackbar(R.string.post_unsubscribed)
    }

    override fun onPostHashtagDeleteSent(postId: Long) {
        showSnackbar(R.string.hashtag_deleted)
    }

    override fun onPostStarSent(postId: Long) {
        showSnackbar(R.string.changes_saved)
    }

    override fun onPostUnstarSent(postId: Long) {
        showSnackbar(R.string.changes_saved)
    }

    /**
     * Enter switches the host to the forward target; Done only confirms the forward.
     */
    override fun onForwardAction(action: ForwardDialogFragment.Action) {
        when (action) {
            is ForwardDialogFragment.Action.Enter -> {
                _callback?.onChannelAction(Action.Select(action.channelId))
            }
            ForwardDialogFragment.Action.Done -> {
                showSnackbar(R.string.toast_msg_forwarded)
            }
        }
    }

    override fun onCreateSchedulePostAction(action: CreateSchedulePostDialogFragment.Action) {
        val anchor = _binding.typeAndConnect
        _talkFragmentHelper.processCreateSchedulePostAction(action, anchor)
    }

    /**
     * Returns the helper's result, which the input listeners ignore.
     */
    fun tryPopBackStack(): Boolean {
        return _talkFragmentHelper.tryPopBackStack()
    }

    /**
     * Without upload permission the file is not added, and the NoPermission error goes through
     * onError.
     */
    private fun appendLocalSource(uri: Uri) {
        if (_viewModel.isAllowUpload()) {
            _talkFragmentHelper.appendSourceToUploadFragment(_uploadMode, UploadSource.Local(null, uri, null))
        } else {
            onError(UploadFileException.NoPermission)
        }
    }

    /**
     * Read notifications are cleared only for this channel, and never from a bubble.
     */
    override fun onSingleThreadViewed(channelId: Int, threadId: Long) {
        if (this.channelId != channelId) {
            return
        }
        clearChannelReadNotification(channelId)
    }

    override fun onChannelViewed(channelId: Int) {
        if (this.channelId != channelId) {
            return
        }
        clearChannelReadNotification(channelId)
    }

    private fun clearChannelReadNotification(channelId: Int) {
        if (activity is BubbleActivity) return
        _pushNotificationHelper.clearChannelReadNotification(lifecycleScope, channelId)
    }

    /**
     * The draft is parsed for mentions and hashtags off the view, then set as spannable text once
     * the fragment is at least started.
     */
    override fun onPendingInputRetrieved(pendingInput: String) {
        lifecycleScope.launch {
            _parser.parseAtTagAndHashtagOnlySuspend(pendingInput).let {
                withStarted {
                    _binding.inputSection.inputMessage.setText(it, TextView.BufferType.SPANNABLE)
                }
            }
        }
    }

    /**
     * File and post option actions look up the last loaded post with that id. If it is no longer
     * loaded, the action is ignored.
     */
    override fun onMultimediaAdapterAction(action: MultimediaAdapter.Action) {
        when (action) {
            is MultimediaAdapter.Action.OpenFileOrImage -> openImagePager(action)
            is MultimediaAdapter.Action.ShowFileOption -> {
                _adapter?.findLastPostById(action.postId)?.also {
                    internalShowFileOption(
                        action.permission,
                        it.post,
                        action.source,
                        action.filename,
                        action.anchorView
                    )
                }
            }
            is MultimediaAdapter.Action.ShowPostOption -> {
                _adapter?.findLastPostById(action.postId)?.also {
                    internalShowPostOption(it.post)
                }
            }
        }
    }

    /**
     * Needs the channel. The lambda gives the helper a preview list built from every post compound
     * now in the adapter.
     */
    private fun openImagePager(action: MultimediaAdapter.Action.OpenFileOrImage) {
        val channel = _channel ?: return
        _postFileActionHelper.openChannelOrCommentFileOrImage(channelId, action) {
            _viewModel.prepareImagePreviewList(
                _adapter?.postCompoundList.orEmpty().map { it.compound }, channel, _postUiActionPermissionHelper)
        }
    }

    /**
     * The popup opens only once _channel is known, and the keyboard is hidden first.
     */
    private fun internalShowFileOption(
        permission: PostFileActionPermission,
        post: ChatPostEntity,
        source: DataSource,
        filename: String,
        anchorView: View
    ) {
        _channel?.also {
            _talkFragmentHelper.hideKeyboard()
            _postUiActionFragmentHelper.showPostFileOptionPopupmenu(permission, post, source, filename, it.channelId, anchorView)
        }
    }

    /**
     * Only created, non-system posts have an option sheet, and only once the channel is known.
     */
    private fun internalShowPostOption(post: ChatPostEntity) {
        if (!post.isCreated() || post.isSystem()) return
        _channel?.also {
            this._talkFragmentHelper.hideKeyboard()
            this._postUiActionFragmentHelper.showPostActionBottomSheet(post, it)
        }
    }

    override fun onResendFile(postId: Long) {
        val act = this.activity ?: return
        val plugin = EditPostDialogFragment.newInstance(channelId, postId, 2, true)
        plugin.tryShow(act, childFragmentManager)
    }

    /**
     * A sent voice message is scrolled to without highlight.
     */
    override fun onVoiceMessageAction(action: VoiceMessageDialogFragment.Action) {
        when (action) {
            is VoiceMessageDialogFragment.Action.VoiceMessageSent -> scheduleScrollTo(action.postId)
        }
    }

    /**
     * Host requests: Close leaves the given channel, Select shows it.
     */
    sealed interface Action {
        data class Close(val channelId: Int) : Action
        data class Select(val channelId: Int) : Action
    }

    /**
     * A new vote is a manual scroll to the latest post, so it runs even if that post was already
     * scrolled to.
     */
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

    /**
     * Runs only while the reacted or tagged post is still the newest created post, so a reaction
     * on an older post does not pull the list down. It then scrolls without highlight and waits
     * for the fragment to be at least started.
     */
    private fun selectItemToScrollIfLatestPost(postId: Long) {
        // scroll only if the post is still the latest post
        if (_adapter?.latestCreatedPostCompound?.post?.postId != postId) return
        val posts = _adapter?.postCompoundList.orEmpty()
        val targetPostCompound = posts.firstOrNull {
            it.post.postId == postId || it.post.tmpPostId == postId
        } ?: return

        _scrollJob?.cancel()
        _scrollJob = lifecycleScope.launch {
            val adapter = _adapter ?: return@launch

            val position = adapter.postCompoundList.indexOf(targetPostCompound)
            try {
                require(position != -1) { "Position is -1" }

                val layoutManager = _layoutManager ?: return@launch

                layoutManager.repeatScrolling(adapter.latestCreatedPostCompound == targetPostCompound, adapter.latestAnchorIndex, position)

                if (false) adapter.activate(targetPostCompound)

                withStateAtLeast(Lifecycle.State.STARTED) {
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Log.e(TAG, "internalScrollTo failed: ", e)
            }
        }
    }

    private fun showSnackbar(@StringRes resId: Int) {
        // Every snackbar from this pane is shown above the typeAndConnect view.
        SnackbarUtil.showAbove(_binding.typeAndConnect, resId)
    }
}
