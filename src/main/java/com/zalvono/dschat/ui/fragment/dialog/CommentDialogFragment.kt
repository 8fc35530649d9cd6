/*
 * Shows one comment thread as a dialog: the parent post and its comments in a RecyclerView, plus
 * an input section for writing, uploading and sending replies. In onViewCreated the fragment
 * starts the presenter and view-model flows, then asks the presenter to fetch the parent and
 * comments. Results come back through onCommentInfoListRetrieved, which replaces the adapter
 * content and then chooses between a pending jump, a pending scroll, a forced first scroll or
 * keeping the list pinned to the bottom. All scroll paths share _scrollJob, so a new scroll
 * request cancels the one still running. On stop the adapter state is saved into the view model as
 * Action.Update, and on view destruction it is handed to the host Callback.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener
import com.zalvono.dschat.R
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.event.AudioMessageEvent
import com.zalvono.dschat.data.exception.UploadFileException
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.model.FileInfo
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.data.model.meet.MeetingLaunchType
import com.zalvono.dschat.data.model.meet.MeetingLink
import com.zalvono.dschat.databinding.FragmentCommentBinding
import com.zalvono.dschat.databinding.InputSectionBinding
import com.zalvono.dschat.ext.clearAllListeners
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.getDrawableByRes
import com.zalvono.dschat.ext.getLongOrNull
import com.zalvono.dschat.ext.getParcel
import com.zalvono.dschat.ext.isVerticalScrollReachedBottom
import com.zalvono.dschat.ext.launchCollectInLifecycle
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.openApplicationDetailSetting
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.postInLifecycle
import com.zalvono.dschat.ext.putNotNullLong
import com.zalvono.dschat.ext.registerOnBackPressedDispatcher
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ui.activity.StartMeetingActivity
import com.zalvono.dschat.ui.adapter.AutocompleteAdapter
import com.zalvono.dschat.ui.adapter.CommonViewBinder
import com.zalvono.dschat.ui.adapter.recycler.CommentAdapter
import com.zalvono.dschat.ui.adapter.recycler.MultimediaAdapter
import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent
import com.zalvono.dschat.ui.adapter.recycler.helper.UserAndPostChangePayloadHelper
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
import com.zalvono.dschat.ui.fragment.talk.TalkFragmentHelper
import com.zalvono.dschat.ui.helper.ChannelThreadSubscribeHelper
import com.zalvono.dschat.ui.helper.PostFileActionHelper
import com.zalvono.dschat.ui.helper.PostUiActionFragmentHelper
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper
import com.zalvono.dschat.ui.mvpview.IDeletePostMvpView
import com.zalvono.dschat.ui.mvpview.IMeetMvpView
import com.zalvono.dschat.ui.mvpview.IResendFileMvpView
import com.zalvono.dschat.ui.mvpview.IScrollMvpView
import com.zalvono.dschat.ui.mvpview.fragment.ICommentMvpView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.DeletePostPresenter
import com.zalvono.dschat.ui.presenter.IChatApiPresenterModule
import com.zalvono.dschat.ui.presenter.IDeletePostPresenterModule
import com.zalvono.dschat.ui.presenter.MeetPresenter
import com.zalvono.dschat.ui.presenter.fragment.CommentPresenter
import com.zalvono.dschat.ui.presenter.fragment.DownloadPresenter
import com.zalvono.dschat.ui.presenter.helper.CommonPresenterHelper
import com.zalvono.dschat.ui.presenter.helper.ICommonPresenterHelperModule
import com.zalvono.dschat.ui.state.MemberGroup
import com.zalvono.dschat.ui.state.channel.action.AddInputAction
import com.zalvono.dschat.ui.state.channel.action.AddInputActionPermission
import com.zalvono.dschat.ui.state.post.CommentInfo
import com.zalvono.dschat.ui.state.post.action.PostFileActionPermission
import com.zalvono.dschat.ui.state.post.media.DataSource
import com.zalvono.dschat.ui.state.post.media.RemoteImagePreview
import com.zalvono.dschat.ui.state.upload.TotalUploadState
import com.zalvono.dschat.ui.state.upload.UploadSource
import com.zalvono.dschat.ui.state.user.MentionUserListPayload
import com.zalvono.dschat.ui.viewmodel.CommentViewModel
import com.zalvono.dschat.ui.viewmodel.MainViewModel
import com.zalvono.dschat.util.MentionUtil
import com.zalvono.dschat.util.SnackbarUtil
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager
import com.zalvono.dschat.util.listener.RecyclerViewOnItemTouchAdapter
import com.zalvono.dschat.util.permission.DexterUtil
import com.zalvono.dschat.widget.decoration.ChatDividerFirstItemDecoration
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper
import javax.inject.Inject
import kotlin.jvm.JvmStatic
import kotlin.properties.Delegates
import kotlin.properties.ReadOnlyProperty
import kotlin.time.Duration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
/**
 * Acts as the view for the comment, API, delete-post and meet presenters, and receives callbacks
 * from the child dialogs, sheets and adapters it opens through childFragmentManager. Most
 * callbacks only route the action to _talkFragmentHelper or _postUiActionFragmentHelper; this
 * class keeps the scroll and list-update logic.
 */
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
    /**
     * Implemented by the host that wants the thread's final state; onCommentDialogAction is called
     * from onDestroyView with the Action.Update recorded in onStop.
     */
    interface Callback : LiveCallback {
        fun onCommentDialogAction(action: Action)
    }

    companion object {
        val TAG: String = CommentDialogFragment::class.java.simpleName

        /**
         * Has the same value as the "jump_post_id" literal that newInstance, onCreate and
         * onSaveInstanceState use directly, so a rename must change all of them together.
         */
        private const val ARG_JUMP_POST_ID: String = "jump_post_id"
        private const val PROGRESS_REQUEST_INIT: Int = 1

        /**
         * The optional jumpPostId is written under both "jump_post_id" and "post_id". The first
         * key drives the one-time jump in performJumpOrScroll. The second is read by _postId and
         * tells openFileOrImageIfNeeded which post's file or image to open when isOpenFile is
         * true.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(channelId: Int, threadId: Long,
                        jumpPostId: Long? = null,
                        isRequestKeyboardFocus: Boolean = false,
                        isOpenFile: Boolean = false): CommentDialogFragment {
            val fragment = CommentDialogFragment()
            fragment.arguments = Bundle().apply {
                putInt("channel_id", channelId)
                putLong("thread_id", threadId)
                putBoolean("requestKeyboardFocus", isRequestKeyboardFocus)
                putBoolean("is_open_file", isOpenFile)
                // These keys must stay in step with the reads in onCreate, threadId, _postId and
                // _isRequestKeyboardFocus.
                putNotNullLong("jump_post_id", jumpPostId)
                putNotNullLong("post_id", jumpPostId)
            }
            return fragment
        }
    }


    /* ********************************************************************************************
     * Field
     */

    @Inject lateinit var _userEntry: UserEntry

    /**
     * Also read when the sticker button opens the emoji or sticker pager, and when a neutral click
     * on the photo-location hint turns it off.
     */
    @Inject lateinit var _preferencesHelper: PreferencesHelper

    @Inject lateinit var _apiManager: ApiManager

    @Inject lateinit var _changePayloadHelper: UserAndPostChangePayloadHelper

    @Inject lateinit var _parser: SpannableParser

    @Inject lateinit var _talkFragmentHelper: TalkFragmentHelper

    @Inject lateinit var _postUiActionFragmentHelper: PostUiActionFragmentHelper

    @Inject lateinit var _commonViewBinder: CommonViewBinder

    @Inject lateinit var _mediaPlayerManager: ChatMediaPlayerManager

    @Inject lateinit var _downloadPresenter: DownloadPresenter

    @Inject lateinit var _postFileActionHelper: PostFileActionHelper

    @Inject lateinit var _postUiActionPermissionHelper: PostUiActionPermissionHelper

    @Inject lateinit var _channelThreadSubscribeHelper: ChannelThreadSubscribeHelper

    /**
     * Factory that viewModels uses to build _viewModel; it is injected before any code touches
     * _viewModel.
     */
    @Inject lateinit var _factory: CommentViewModel.Factory

    /**
     * Shared with the host activity; used to emit a JumpChannel event after a forward and to
     * process hashtag sheet actions.
     */
    private val _mainViewModel: MainViewModel by activityViewModels()

    private val _viewModel: CommentViewModel by viewModels { _factory }

    /**
     * Assigned nowhere in this class; it is only reset to null in onDestroyView.
     */
    private var _editFileNameTextInput: TextInputEditText? = null

    /**
     * Restored in onCreate from saved state or arguments. It is reset to false once the adapter
     * reports that it opened the target file, so the open happens at most once.
     */
    var _isOpenFile: Boolean = false

    /**
     * Filled by onChannelRetrieved. Until it arrives, file options, post options and opening files
     * or images return early without doing anything.
     */
    private var _channel: ChatChannelEntity? = null

    /**
     * The single running scroll coroutine. Every scroll path cancels it before starting a new one,
     * so the list only follows the latest request. onDestroyView also cancels it.
     */
    private var _scrollJob: Job? = null

    /**
     * Set on ACTION_DOWN and cleared when a drag starts. Only a tap (a down and an up with no drag
     * between them) hides the keyboard and closes an open pager.
     */
    private var _shouldHideKeyBoard = false

    /**
     * A post to scroll to once, without highlighting. It is used only when no jump is pending, and
     * it is cleared once a list fetched from the API has been handled.
     */
    override var scrollPostId: Long? = null

    /**
     * Consumed, meaning set to null, only after a jump on an API-fetched list finds its target. It
     * is saved in onSaveInstanceState, so a jump still pending is kept across recreation.
     */
    private var _jumpPostId: Long? = null

    /**
     * Presenters are set through injected setters and kept by the presenterBinding delegate. They
     * must be injected before onCreateView, because the toolbar and list callbacks call them.
     */
    @set:Inject
    override var apiPresenter: ChatApiPresenter by presenterBinding()


    @set:Inject
    override var deletePostPresenter: DeletePostPresenter by presenterBinding()


    @set:Inject
    var _presenter: CommentPresenter by presenterBinding()


    @set:Inject
    var _meetPresenter: MeetPresenter by presenterBinding()


    /**
     * Required argument. If "thread_id" is missing, requireNotNull throws on first access, and
     * onCreateView already reads it through _uploadMode.
     */
    override val threadId: Long by lazy {
        requireNotNull(arguments?.getLongOrNull("thread_id")) {}
    }


    /**
     * Read again from the arguments each time the fragment is created and never saved. With
     * newInstance it always equals the jumpPostId that was passed in, or null.
     */
    private val _postId: Long? by lazy { arguments?.getLongOrNull("post_id") }


    /**
     * Upload target for every attachment added in this dialog; it ties uploads to this thread and
     * not to the channel.
     */
    private val _uploadMode: FileUploadFragment.Mode.Thread by unsafeLazy {
        FileUploadFragment.Mode.Thread(threadId)
    }

    /**
     * getBoolean returns false when the key is missing, so the requireNotNull check never fails
     * for a present bundle.
     */
    private val _isRequestKeyboardFocus: Boolean by lazy {
        requireNotNull(arguments?.getBoolean("requestKeyboardFocus")) {}
    }


    /**
     * Host callback resolved by the liveCallback delegate; it may be null, and onDestroyView skips
     * the delivery then.
     */
    private val _callback by liveCallback<Callback>()


    // Releases the adapter and the list listeners when the binding is cleared.
    internal var _binding: FragmentCommentBinding by viewBinding {
        (recyclerView.adapter as? CommentAdapter)?.disposeAll()
        // Clears the list listeners together with the adapter disposal, so the touch and scroll
        // listeners added in setRecyclerView do not outlive the binding.
        recyclerView.clearAllListeners()
    }
        /**
         * Assigned only once, in onCreateView, after the setup helpers have worked on the local
         * binding.
         */
        private set

    /* ********************************************************************************************
     * Override method
     */

    override fun onAnonymousCreateSent(userId: Int) {
        // Each of these overrides only forwards to the default chosen by the qualified super call.
        // For this one and most that follow, that is the IChatApiPresenterModule version.
        super<IChatApiPresenterModule>.onAnonymousCreateSent(userId)
    }

    override fun onChannelChatbotUnsubscribeSent(channelId: Int) {
        super<IChatApiPresenterModule>.onChannelChatbotUnsubscribeSent(channelId)
    }

    override fun onChannelCloseSent(channelId: Int) {
        super<IChatApiPresenterModule>.onChannelCloseSent(channelId)
    }

    override fun onChannelHideSent() {
        super<IChatApiPresenterModule>.onChannelHideSent()
    }

    override fun onChannelJoinSent(channelId: Int) {
        super<IChatApiPresenterModule>.onChannelJoinSent(channelId)
    }

    override fun onChannelLeaveSent(channelId: Int) {
        super<IChatApiPresenterModule>.onChannelLeaveSent(channelId)
    }

    override fun onChannelMuteSent(channelId: Int) {
        super<IChatApiPresenterModule>.onChannelMuteSent(channelId)
    }

    override fun onChannelShowSent() {
        super<IChatApiPresenterModule>.onChannelShowSent()
    }

    override fun onChannelStarSent(channelId: Int) {
        super<IChatApiPresenterModule>.onChannelStarSent(channelId)
    }

    override fun onChannelUnMuteSent(channelId: Int) {
        super<IChatApiPresenterModule>.onChannelUnMuteSent(channelId)
    }

    override fun onChannelUnStarSent(channelId: Int) {
        super<IChatApiPresenterModule>.onChannelUnStarSent(channelId)
    }

    override fun onChatbotInitSent(userId: Int) {
        super<IChatApiPresenterModule>.onChatbotInitSent(userId)
    }

    override fun onConferenceSlashCommandCreateSent(userId: Int, username: String) {
        super<IChatApiPresenterModule>.onConferenceSlashCommandCreateSent(userId, username)
    }

    override fun onConversationLeaveSent(userId: Int) {
        super<IChatApiPresenterModule>.onConversationLeaveSent(userId)
    }

    override fun onDeleteSchedulePostSent(postId: Int) {
        super<IChatApiPresenterModule>.onDeleteSchedulePostSent(postId)
    }

    override fun onForwardPostSent(ids: List<Int>) {
        super<IChatApiPresenterModule>.onForwardPostSent(ids)
    }

    override fun onGroupCreateSent(userId: Int) {
        super<IChatApiPresenterModule>.onGroupCreateSent(userId)
    }

    override fun onGroupMemberInviteSent(newMembers: List<Int>) {
        super<IChatApiPresenterModule>.onGroupMemberInviteSent(newMembers)
    }

    override fun onGroupMemberListKickSent(channelId: Int, members: List<Int>) {
        super<IChatApiPresenterModule>.onGroupMemberListKickSent(channelId, members)
    }

    override fun onGroupNameSetSent(channelId: Int) {
        super<IChatApiPresenterModule>.onGroupNameSetSent(channelId)
    }

    override fun onNotificationPauseSent(time: Duration) {
        super<IChatApiPresenterModule>.onNotificationPauseSent(time)
    }

    override fun onNotificationResumeSent() {
        super<IChatApiPresenterModule>.onNotificationResumeSent()
    }

    /**
     * Uses the IDeletePostMvpView default; the same holds for onPostSourceDeleted,
     * onPostVoteClosed and onPostVoteDeleted.
     */
    override fun onPostDelete(postId: Long) {
        super<IDeletePostMvpView>.onPostDelete(postId)
    }

    override fun onPostDeleteReminderSent(postId: Long) {
        super<IChatApiPresenterModule>.onPostDeleteReminderSent(postId)
    }

    override fun onPostPinSent(postId: Long) {
        super<IChatApiPresenterModule>.onPostPinSent(postId)
    }

    override fun onPostSetSent() {
        super<IChatApiPresenterModule>.onPostSetSent()
    }

    override fun onPostSourceDeleted(postId: Long, type: DataSource) {
        super<IDeletePostMvpView>.onPostSourceDeleted(postId, type)
    }

    override fun onPostUnpinSent(postId: Long) {
        super<IChatApiPresenterModule>.onPostUnpinSent(postId)
    }

    override fun onPostVoteClosed(postId: Long) {
        super<IDeletePostMvpView>.onPostVoteClosed(postId)
    }

    override fun onPostVoteDeleted(postId: Long) {
        super<IDeletePostMvpView>.onPostVoteDeleted(postId)
    }

    override fun onSelfActiveSent() {
        super<IChatApiPresenterModule>.onSelfActiveSent()
    }

    override fun onSelfAwaySent() {
        super<IChatApiPresenterModule>.onSelfAwaySent()
    }

    override fun onSetScheduleSnoozeSent(
        isEnabled: Boolean,
        start: Duration,
        end: Duration
    ) {
        super<IChatApiPresenterModule>.onSetScheduleSnoozeSent(isEnabled, start, end)
    }

    override fun onTeamHideSent() {
        super<IChatApiPresenterModule>.onTeamHideSent()
    }

    override fun onTeamShowSent() {
        super<IChatApiPresenterModule>.onTeamShowSent()
    }

    override fun onUserSetSent() {
        super<IChatApiPresenterModule>.onUserSetSent()
    }

    override fun onVoteCloseSent(postId: Long) {
        super<IChatApiPresenterModule>.onVoteCloseSent(postId)
    }

    override fun onVoteDeleteSent(postId: Long) {
        super<IChatApiPresenterModule>.onVoteDeleteSent(postId)
    }

    /**
     * Backed by the view model, so the cached previews outlive the fragment view.
     * prepareImagePreviewList fills it when an image is opened.
     */
    override val cachedImagePreviewList: List<RemoteImagePreview> get() = _viewModel.cachedImagePreviewList

    /**
     * The presenter's common helper. This class uses it for input visibility, creating posts,
     * marking the channel viewed and the fetch-state flow.
     */
    override fun getCommonPresenterHelper(): CommonPresenterHelper = _presenter.commonHelper

    /**
     * Each access reads the current adapter from the bound RecyclerView; the safe cast gives null
     * if the adapter is anything other than a CommentAdapter.
     */
    internal val _adapter: CommentAdapter?
        get() = _binding.recyclerView.adapter as? CommentAdapter

    private val _autocompleteAdapter: AutocompleteAdapter?
        get() = _binding.inputSection.inputMessage.adapter as? AutocompleteAdapter

    internal val _layoutManager: LinearLayoutManagerWrapper?
        get() = _binding.recyclerView.layoutManager as? LinearLayoutManagerWrapper

    /**
     * Read from the view model, so it is already available in onCreate, before any view exists.
     */
    private val _channelId: Int get() = _viewModel.channelIdInt

    /**
     * Saved state takes priority over the arguments. That way a jump that was already consumed, or
     * a file that was already opened, is not repeated after recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (savedInstanceState ?: arguments)?.let { bundle ->
            _jumpPostId = bundle.getLongOrNull("jump_post_id")
            _isOpenFile = bundle.getBoolean("is_open_file")
            // The helper reads its own saved keys from the same bundle; this matches
            // saveInstanceState in onSaveInstanceState.
            _postUiActionFragmentHelper.restoreInstanceState(bundle)
        }
        // The channel id is set on the helper before initLaunchers runs, and later calls such as
        // createPost and viewChannelFromAdapterAndSingleThread read it back from the helper.
        _talkFragmentHelper.channelId = _channelId
        _talkFragmentHelper.initLaunchers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentCommentBinding.inflate(inflater, container, false)

        // The helper is attached to the root and to the thread upload mode before any input
        // listener is wired, because those listeners call into it.
        _talkFragmentHelper.attachToFragment(binding.root, _uploadMode)
        setToolbar(binding)
        setRecyclerView(binding)
        setNewMessage(binding)

        // The setup steps above work on the local binding; from here on, members that go through
        // _binding can be used.
        _binding = binding

        _binding.inputSection.run {
            initInputMessage(this)
            setInputMic()
            setInputPlus()
            setInputKeyboard()
            setInputSticker()
            setInputSend()
        }

        // Runs last, after the input listeners exist, because the enter-to-send hook clicks
        // inputSend.
        setMessageViewProperty()

        return _binding.root
    }

    /**
     * Back navigation dismisses the dialog even if state was already saved. Subscribe and
     * unsubscribe both target threadId and show a snackbar through the completion lambda.
     */
    private fun setToolbar(binding: FragmentCommentBinding) {
        binding.toolbar.apply {
            setNavigationOnClickListener {
                dismissAllowingStateLoss()
            }

            overflowIcon = this@CommentDialogFragment.context?.getDrawableByRes(R.drawable.icn_ellipsis_horizontal_fill)

            setOnMenuItemClickListener { menuItem: MenuItem ->
                when (menuItem.itemId) {
                    R.id.subscribe -> {
                        apiPresenter.subscribePost(this@CommentDialogFragment, threadId) { onPostSubscribeSent() }
                    }
                    R.id.unsubscribe -> {
                        apiPresenter.unsubscribePost(this@CommentDialogFragment, threadId) { onPostUnsubscribeSent() }
                    }
                }

                // Returning true marks every menu click as handled, including items that match
                // neither branch.
                true
            }
        }
    }

    /**
     * Builds the comment list: adapter, layout manager and divider decoration, plus a touch
     * listener and a scroll listener.
     */
    private fun setRecyclerView(binding: FragmentCommentBinding) {
        binding.recyclerView.adapter = CommentAdapter(
                fragment = this,
                userEntry = _userEntry,
                _preferencesHelper = _preferencesHelper,
                _parser = _parser,
                _commonViewBinder = _commonViewBinder,
                _mediaPlayerManager = _mediaPlayerManager,
                _changePayloadHelper = _changePayloadHelper,
        )
        // Declares that adapter content changes do not change the RecyclerView's own size.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManagerWrapper(binding.root.context)
        binding.recyclerView.addItemDecoration(ChatDividerFirstItemDecoration(binding.root.context))
        // The listener always returns false, so it only watches touches; the list still gets every
        // event for scrolling and for item clicks.
        binding.recyclerView.addOnItemTouchListener(object : RecyclerViewOnItemTouchAdapter() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (e.action == MotionEvent.ACTION_DOWN) {
                    _shouldHideKeyBoard = true
                } else if (e.action == MotionEvent.ACTION_UP && _shouldHideKeyBoard) {
                    _shouldHideKeyBoard = false
                    // On a tap, the keyboard is hidden and any emoji or sticker pager is popped.
                    _talkFragmentHelper.hideKeyboard()
                    tryPopBackStack()
                }
                return false
            }
        })

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    // When scrolling stops at the bottom, the thread and channel are marked as
                    // viewed.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        recyclerView.viewChannelWhenReachedBottom()
                    }
                    // A drag cancels the pending tap, so scrolling the list leaves the keyboard as
                    // it is.
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        _shouldHideKeyBoard = false
                    }
                }
            }
        })
    }

    private fun setNewMessage(binding: FragmentCommentBinding) {
        // The badge click is treated as a manual scroll, so it scrolls to the latest comment even
        // if that post was auto-scrolled to before.
        binding.newMessage.setOnClickListener {
            binding.clearNewMessageAndScrollToLatestPost(true)
        }
    }

    /**
     * Wires the input box. Autocomplete adapter, mention watcher, back-key and paste handlers and
     * item listeners are added first; a second watcher then refreshes the send button after every
     * text change.
     */
    private fun initInputMessage(binding: InputSectionBinding) {
        val adapter = AutocompleteAdapter(binding.root.context, this, _userEntry)
        binding.inputMessage.setAdapter(adapter)
        binding.inputMessage.addTextChangedListener(MentionUtil.TextChangeWatcher(binding.inputMessage))

        binding.inputMessage.setOnBackKeyPressListener {
            // Pressing back inside the input resets the keyboard toggle to its none state.
            binding.inputKeyboard.toStateNone()
        }

        // A pasted image URI goes through the same path as a scanned file: it is added to the
        // upload fragment only if uploading is allowed, otherwise it becomes an error.
        binding.inputMessage.setOnImageClipPasteListener { uri ->
            appendLocalSource(uri)
        }

        binding.setInputMessage()

        binding.inputMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Runs after the mention watcher added above, so the send view sees the text after
                // mention handling.
                _talkFragmentHelper.updateSendView()
            }
        })
    }

    /**
     * The JVM method name is set explicitly; Kotlin callers still use setInputMessage.
     */
    @JvmName("setInputMessageListeners")
    private fun InputSectionBinding.setInputMessage() {
        inputMessage.apply {
            // Autocomplete rows are either users, which become mention spans, or hashtags, which
            // replace the typed text. Any other item type is ignored.
            onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
                when (val item = parent.getItemAtPosition(position)) {
                    is ChatUserEntity -> {
                        onAutoCompleteUserClick(item)
                    }

                    is Hashtag -> {
                        onAutoCompleteHashtagClick(item)
                    }
                }
            }
            setOnDismissListener {
                inputKeyboard.toStateNone()
            }
            // Tapping or focusing the input closes any open pager and resets the keyboard toggle,
            // so the soft keyboard and the pager are never shown together.
            setOnClickListener {
                tryPopBackStack()
                inputKeyboard.toStateNone()
            }
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    tryPopBackStack()
                    inputKeyboard.toStateNone()
                }
            }
        }
    }

    private fun InputSectionBinding.setInputMic() {
        inputMic.setOnClickListener {
            _talkFragmentHelper.startRecord(threadId)
        }
    }

    private fun InputSectionBinding.setInputPlus() {
        inputPlus.setOnClickListener {
            // The sheet needs an activity; if the fragment is detached, the click is ignored.
            val activity = activity ?: return@setOnClickListener
            AddInputActionBottomSheetDialogFragment
                .newInstance(AddInputAction(
                    permission = AddInputActionPermission(),
                    parcel = getParcel(inputMessage.editableText),
                ))
                .tryShow(activity, childFragmentManager)
        }
    }

    private fun InputSectionBinding.setInputKeyboard() {
        inputKeyboard.setOnClickListener {
            _talkFragmentHelper.performInputKeyboardClick()
        }
    }

    private fun InputSectionBinding.setInputSticker() {
        inputSticker.setOnClickListener {
            // Checked means open: hide the keyboard, pop any pager, then open whichever of emoji
            // or sticker was used last, as stored in preferences. Unchecked only pops the pager.
            when (inputSticker.isChecked) {
                true -> {
                    _talkFragmentHelper.hideKeyboard()
                    tryPopBackStack()
                    when (_preferencesHelper.lastInEmojiPage) {
                        true -> _talkFragmentHelper.showEmojiPagerFragment()
                        false -> _talkFragmentHelper.showStickerPagerFragment()
                    }
                }
                false -> {
                    tryPopBackStack()
                }
            }
        }
    }

    private fun InputSectionBinding.setInputSend() {
        inputSend.setOnClickListener {
            // The helper checks pending files and the message first, and calls back with the
            // spanned text and the uploaded files, which then become a post in this thread.
            _talkFragmentHelper.checkFileAndMessageBeforeSend(lifecycleScope) { spannedMessage, uploadedPendingFileMap ->
                createPost(spannedMessage, uploadedPendingFileMap)
            }
        }
    }

    private fun onAutoCompleteUserClick(user: ChatUserEntity) {
        val inputMessage = _binding.inputSection.inputMessage

        // Replaces the typed mention with an image span for the chosen user, then resets the
        // keyboard toggle.
        MentionUtil.createUserMentionImageSpanInTextView(inputMessage, user)

        _binding.inputSection.inputKeyboard.toStateNone()
    }

    private fun onAutoCompleteHashtagClick(hashtag: Hashtag) {
        val inputMessage = _binding.inputSection.inputMessage

        val context = inputMessage.context
        val spannable = hashtag.getSpannable(context)

        // Replace the typed hashtag text before the cursor with the hashtag span
        val end = inputMessage.selectionEnd - 1
        val start = end - hashtag.toString().length

        // If the typed text is shorter than the hashtag, start is negative and nothing is
        // replaced.
        if (start >= 0 && end <= inputMessage.length()) {
            inputMessage.text.replace(start, end, spannable)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back first closes a pager or any other entry on the helper's stack, and dismisses the
        // dialog only when nothing was popped.
        registerOnBackPressedDispatcher { if (tryPopBackStack().not()) dismissAllowingStateLoss() }

        // Resize mode shrinks the dialog window when the soft keyboard opens, so the input section
        // stays visible.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        if (_isRequestKeyboardFocus) _binding.inputSection.inputMessage.requestFocus()

        // The progress dialog stays up until onFetchParentAndCommentListAndResetSucceed or onError
        // dismisses it.
        showProgressDialog(1)

        _presenter.commonHelper.flowOnIsInputVisible(_channelId)

        // Both collectors are tied to the view lifecycle, so they stop when the view is destroyed
        // and start again with a new view.
        _viewModel.hashtagListStateFlow.launchCollectInLifecycle(viewLifecycleOwner) { hashtagList ->
            _autocompleteAdapter?.setHashtags(hashtagList)
        }

        _viewModel.isAllowSendMessageStateFlow.launchCollectInLifecycle(viewLifecycleOwner) { isAllowSendMessage ->
            onIsAllowSendMessageRetrieved(isAllowSendMessage)
        }

        // The flows are subscribed before the fetch below, so the first fetched list reaches
        // onCommentInfoListRetrieved.
        _presenter.flowOnCommentInfoList()

        _viewModel.mentionListPayloadLiveData.observe(viewLifecycleOwner, ::onMentionUserListPayloadRetrieved)

        _presenter.flowOnChannel(_channelId)

        // The pending jump id goes with the first fetch; onReconnected fetches again with null.
        _presenter.fetchParentAndCommentListAndReset(_channelId, _jumpPostId)

        flowOnMediaPlayerEvent()

        onViewCreatedInputPlusAndMicIsVisible()
    }

    /**
     * Collects media player events on the fragment lifecycle, not the view lifecycle, and looks up
     * the adapter for each event. If no CommentAdapter is bound, the event is dropped.
     */
    private fun flowOnMediaPlayerEvent() {
        lifecycleScope.launch {
            val eventStateFlow = _mediaPlayerManager.eventStateFlow
            val eventLifecycle = lifecycle
            eventStateFlow.collectInLifecycle(eventLifecycle) { event ->
                _adapter?.updateMediaPlayerEvent(event)
            }
        }
    }

    private fun onViewCreatedInputPlusAndMicIsVisible() {
        // Upload permission controls both the plus button and the mic button; they are shown or
        // hidden together.
        _viewModel.isAllowUploadStateFlow.asLiveData().observe(viewLifecycleOwner) { isAllowUpload ->
            _binding.inputSection.inputPlus.visibility = if (isAllowUpload) View.VISIBLE else View.GONE
            _binding.inputSection.inputMic.visibility = if (isAllowUpload) View.VISIBLE else View.GONE
        }
    }

    override fun onAddInputBottomSheetAction(action: AddInputActionBottomSheetDialogFragment.Action) {
        _talkFragmentHelper.processAddInputActionSheet(_uploadMode, action)
    }

    override fun onPostActionBottomSheetAction(action: PostActionBottomSheetDialogFragment.Action) {
        _postUiActionFragmentHelper.processPostActionBottomSheet(
            action = action,
            apiPresenterModule = this,
            onSubscribed = ::onPostSubscribeSent,
            onUnsubscribed = ::onPostUnsubscribeSent,
        )
    }

    override fun onHashtagActionBottomSheetAction(action: HashtagActionBottomSheetDialogFragment.Action) {
        _postUiActionFragmentHelper.processHashtagActionBottomSheet(
            action = action,
            mainViewModel = _mainViewModel,
            channelId = _channelId,
        )
    }

    override fun onCreateReminderAction(action: CreateReminderDialogFragment.Action) {
        // The snackbar anchor is passed so that reminder feedback appears above the input section.
        _talkFragmentHelper.processCreateReminderPostAction(action, _binding.anchorSnackbar)
    }

    override fun onResendPostActionBottomSheetAction(action: ResendPostActionBottomSheetDialogFragment.Action) {
        _postUiActionFragmentHelper.processResendPostActionBottomSheet(
            action = action,
            commonPresenterHelperModule = this,
            isAllowSendMessage = _talkFragmentHelper.isAllowSendMessage,
        )
    }

    override fun onEmojiPagerAction(action: EmojiPagerFragment.Action) {
        _talkFragmentHelper.processEmojiPagerAction(action)
    }

    override fun onStickerPagerAction(action: StickerPagerFragment.Action) {
        // Every sticker action goes to the helper together with the thread id.
        when (action) {
            else -> _talkFragmentHelper.processStickerPagerAction(threadId, action)
        }
    }

    override fun onEditScannedFilenameAction(action: EditScannedFilenameDialogFragment.Action) {
        when (action) {
            is EditScannedFilenameDialogFragment.Action.Done -> {
                // A scanned file whose name has been confirmed is added as a local upload, under
                // the same permission check as a pasted image.
                appendLocalSource(action.fileUri)
            }
        }
    }

    override fun onReconnected() {
        // A reconnect reloads the thread and resets the list without a jump target, so the list
        // settles by the normal scroll rules.
        _presenter.fetchParentAndCommentListAndReset(_talkFragmentHelper.channelId, null)
    }

    /**
     * Pauses audio both through the event bus and through the media player manager, so nothing
     * keeps playing while the dialog is not in the foreground.
     */
    override fun onPause() {
        super.onPause()

        // Pause any playing audio sample;
        EventBus.getDefault().post(AudioMessageEvent.Pause)

        _mediaPlayerManager.pause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Mirrors the reads in onCreate. The key and file flag hold their current values, which
        // may already be consumed.
        outState.putNotNullLong("jump_post_id", _jumpPostId)
        outState.putBoolean("is_open_file", _isOpenFile)
        _postUiActionFragmentHelper.saveInstanceState(outState)

        super.onSaveInstanceState(outState)
    }

    /**
     * Records the parent, the latest created child and the failed children in the view model as a
     * pending update. Nothing is recorded without an adapter or after forceClose.
     */
    override fun onStop() {
        super.onStop()

        val commentAdapter = _adapter
        if (commentAdapter == null || _viewModel.isForceClose) {
            return
        }
        _viewModel.updateAction = Action.Update(
            commentAdapter.parentPost,
            commentAdapter.latestCreatedChildPost,
            commentAdapter.failedChildPostList
        )
    }

    override fun onDestroyView() {
        // The recorded update goes to the host before the view is torn down, and is cleared
        // afterwards so it cannot be sent twice.
        if (_viewModel.updateAction != null) {
            _callback?.onCommentDialogAction(_viewModel.updateAction!!)
        }
        // Cancelling the scroll job stops any scroll that would otherwise touch a view being
        // destroyed.
        _scrollJob?.cancel()
        _scrollJob = null

        _talkFragmentHelper.hideKeyboard()
        super.onDestroyView()
        // The helper is detached only after super.onDestroyView has run.
        _talkFragmentHelper.detachView()
        _editFileNameTextInput = null
        _viewModel.updateAction = null
    }

    /**
     * Shows exactly one of subscribe and unsubscribe, based on whether this thread is subscribed
     * in the given channel.
     */
    private fun updateMenuItems(channel: ChatChannelEntity) {
        val isSubscribed = _channelThreadSubscribeHelper.isThreadSubscribed(channel, threadId)

        val menu = _binding.toolbar.menu
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            when (menuItem.itemId) {
                R.id.subscribe -> menuItem.isVisible = !isSubscribed
                R.id.unsubscribe -> menuItem.isVisible = isSubscribed
            }
        }
    }

    /**
     * Zero suggestions returns the keyboard toggle to none; any suggestion switches it to mention
     * mode.
     */
    override fun getAutoCompleteUserCount(itemCount: Int) {
        if (itemCount == 0) {
            _binding.inputSection.inputKeyboard.toStateNone()
        } else {
            _binding.inputSection.inputKeyboard.toStateMention()
        }
    }

    /**
     * Whether the list was at the bottom is measured before the content is replaced. After the
     * update a longer list would no longer read as being at the bottom.
     */
    override fun onCommentInfoListRetrieved(
        commentInfoList: List<CommentInfo>,
        postStateData: ICommentMvpView.PostStateData
    ) {
        val isPreviousScrollReachedBottom = _binding.recyclerView.isVerticalScrollReachedBottom()
        // The second lambda queues a full replace. The first runs after the update is applied, so
        // the scroll targets positions in the new content.
        _adapter?.buildUpdate(this, {
            performJumpOrScroll(postStateData, isPreviousScrollReachedBottom)
        }) {
            add(UpdateEvent.FullReplaceAndReset(commentInfoList))
        }
    }

    /**
     * Picks one action in priority order: pending jump, then pending scroll, then a forced scroll
     * on the first API result, then staying at the bottom. Example: no jump or scroll is pending,
     * the list was at the bottom and this is not the first fetch, so it scrolls to the latest post
     * only if that post has not been auto-scrolled to before.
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

            // The force flag is set when the initial fetch succeeds and is cleared here, so only
            // the first API-fetched list forces a scroll.
            _viewModel.isForceScrollWhenApiFetchedFirstTime && postStateData.isApiFetched -> {
                _binding.clearNewMessageAndScrollToLatestPost(true)
                _viewModel.isForceScrollWhenApiFetchedFirstTime = false
            }

            isPreviousScrollReachedBottom -> {
                _binding.clearNewMessageAndScrollToLatestPost(false)
            }
        }
        // The new-message badge is updated only when the user had scrolled up; at the bottom, the
        // list scrolls instead.
        if (!isPreviousScrollReachedBottom) {
            _binding.updateNewMessage(isShowNewMessage = postStateData.isShowNewMessage)
        }

        openFileOrImageIfNeeded()
    }

    /**
     * With API data, the jump highlights the post and consumes _jumpPostId. With data not yet from
     * the API, it only scrolls and keeps the id, so the later API list jumps again and highlights
     * then. If the post is not in the list, nothing happens and the id stays pending.
     */
    private fun handleJumpPost(jumpTo: Long, postStateData: ICommentMvpView.PostStateData) {
        if (postStateData.isApiFetched) {
            val commentInfo = _adapter?.findLastByPostId(jumpTo) ?: return
            _jumpPostId = null // consume
            _scrollJob?.cancel()
            _scrollJob = lifecycleScope.launch {
                val commentAdapter = _adapter ?: return@launch
                val isLatestComment = commentAdapter.latestCreatedChildInfo == commentInfo
                val result = try {
                    // When the index is null, requireNotNull throws; the error is caught below and
                    // logged, not thrown on.
                    val position = requireNotNull(commentAdapter.indexOfLast(commentInfo)) { "Position is -1" }
                    val manager = _layoutManager ?: return@launch
                    manager.repeatScrolling(isLatestComment, commentAdapter.latestAnchorIndex, position)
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
            val commentInfo = _adapter?.findLastByPostId(jumpTo) ?: return
            _scrollJob?.cancel()
            _scrollJob = lifecycleScope.launch {
                val commentAdapter = _adapter ?: return@launch
                val isLatestComment = commentAdapter.latestCreatedChildInfo == commentInfo
                val result = try {
                    val position = requireNotNull(commentAdapter.indexOfLast(commentInfo)) { "Position is -1" }
                    val manager = _layoutManager ?: return@launch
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

    private fun handleScrollPost(postId: Long, postStateData: ICommentMvpView.PostStateData) {
        // If the post is not in the current list, nothing scrolls and scrollPostId stays set for a
        // later list.
        val content = _adapter?.findLastByPostId(postId) ?: return
        // Once API data has arrived, the pending scroll is consumed and the latest child is
        // recorded as auto-scrolled to, so scrollToLatestPost will not scroll to it again unless
        // forced.
        if (postStateData.isApiFetched) {
            scrollPostId = null
            _adapter?.latestCreatedChildPost?.let { tryUpdateAutoScrolledCreatedLatestPostId(it.postId) }
        }

        val info = content as CommentInfo
        _scrollJob?.cancel()
        _scrollJob = lifecycleScope.launch {
            val adapter = _adapter ?: return@launch
            val isLatestComment = adapter.latestCreatedChildInfo == info
            val isHighlight = false
            try {
                val position = requireNotNull(adapter.indexOfLast(info)) { "Position is -1" }
                val layoutManager = _layoutManager ?: return@launch
                layoutManager.repeatScrolling(isLatestComment, adapter.latestAnchorIndex, position)
                if (isHighlight) {
                    adapter.activate(info)
                }
                // Wait until the fragment is at least started
                withStarted { }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Log.e(TAG, "internalScrollTo failed: ", e)
            }
        }
    }

    /**
     * Runs after every list update. The flag is cleared only when the adapter reports that it
     * opened the post's file or image, so later updates try again until the post is present.
     */
    private fun openFileOrImageIfNeeded() {
        val postId = _postId ?: return
        val adapter = _adapter ?: return
        with(_binding.recyclerView) {
            // Posted to the RecyclerView so the attempt runs after the new content has been laid
            // out.
            postInLifecycle(this@CommentDialogFragment) {
                if (_isOpenFile && adapter.tryToggleOpenFileOrImage(postId, this)) {
                    _isOpenFile = false
                }
            }
        }
    }

    private fun FragmentCommentBinding.clearNewMessageAndScrollToLatestPost(
        isManualScroll: Boolean,
        isHighlight: Boolean = false,
    ) {
        // Hides the badge and scrolls to the latest comment. When the call is manual, it scrolls
        // even if that post has already been auto-scrolled to.
        newMessage.visibility = View.GONE
        scrollToLatestPost(forceScroll = isManualScroll, shouldActivate = isHighlight)
    }

    // Marks the channel as viewed once the list is scrolled to the bottom
    internal fun RecyclerView.viewChannelWhenReachedBottom() {
        // Checked on idle scroll state, so the thread is marked viewed only when the user actually
        // reaches the end.
        if (isVerticalScrollReachedBottom()) {
            viewChannelFromAdapterAndSingleThread()
        }
    }

    private fun FragmentCommentBinding.updateNewMessage(isShowNewMessage: Boolean) {
        // The slide-in plays only when the badge goes from hidden to shown, not on every update
        // while it is already visible.
        if (newMessage.visibility == View.GONE && isShowNewMessage) {
            val anim = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
            newMessage.startAnimation(anim);
        }

        newMessage.visibility = if (isShowNewMessage) View.VISIBLE else View.GONE
    }

    /**
     * Marks the thread viewed, applied once the lifecycle is RESUMED, and also marks the channel
     * viewed for the latest created child post when there is one.
     */
    internal fun viewChannelFromAdapterAndSingleThread() {
        apiPresenter.viewChannelSingleThread(this, _talkFragmentHelper.channelId, threadId, Lifecycle.State.RESUMED)

        _adapter?.latestCreatedChildInfo?.compound?.post
            ?.let {
                _presenter.commonHelper.viewChannelIfNecessary(_talkFragmentHelper.channelId, it)
            }
    }

    override fun onFetchParentAndCommentListAndResetSucceed() {
        // After the progress dialog is gone, the next API-fetched list is forced to scroll to the
        // latest post, and the fetch-state flow is set to its fetched value.
        dismissProgressDialog {
            _viewModel.isForceScrollWhenApiFetchedFirstTime = true
            getCommonPresenterHelper().fetchPostListStateFlow.update { it.copy(true) }
        }
    }

    /**
     * Keeps the id of the last post that was auto-scrolled to, and only lets that id grow.
     * Example: previous 50 and postId 40 gives false with no change; postId 60 stores 60 and gives
     * true; a null previous value always gives true.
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
        // The base scheduling runs first, then the list scrolls to the post without highlighting
        // it.
        super.scheduleScrollTo(postId)
        selectItemToScroll(postId, isHighlight = false)
    }

    /**
     * Scrolls only when the post is in the current list; onBeforeScroll runs only in that case,
     * just before the running job is cancelled.
     */
    private fun selectItemToScroll(
        postId: Long,
        isHighlight: Boolean,
        onBeforeScroll: () -> Unit = {},
        onAfterScroll: () -> Unit = {}
    ) {
        _adapter?.findLastByPostId(postId)?.let { item ->
            onBeforeScroll()
            _scrollJob?.cancel()
            internalScrollTo(item, isHighlight, onAfterScroll)
        }
    }


    /**
     * After scrolling, and after highlighting if asked, it waits until the lifecycle is at least
     * started, marks the thread viewed and runs onAfterScroll. An error in any step is logged and
     * skips the rest.
     */
    private fun internalScrollTo(info: CommentInfo, shouldActivate: Boolean, onAfterScroll: () -> Unit = {}) {
        _scrollJob?.cancel()
        _scrollJob = lifecycleScope.launch {
            val adapter = _adapter ?: return@launch
            val isLatestComment = adapter.latestCreatedChildInfo == info

            try {
                val position = requireNotNull(adapter.indexOfLast(info)) { "Position is -1" }
                val layoutManager = _layoutManager ?: return@launch

                layoutManager.repeatScrolling(isLatestComment, adapter.latestAnchorIndex, position)

                if (shouldActivate) {
                    adapter.activate(info)
                }

                withStarted {
                    viewChannelFromAdapterAndSingleThread()
                }

                onAfterScroll()
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Throwable) {
                Log.e(TAG, "internalScrollTo failed: ", e)
            }
        }
    }

    override fun onClearMessageInput() {
        _talkFragmentHelper.clearInputMessage()
    }

    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        when (buttonType) {
            AlertDialogFragment.TYPE_POSITIVE -> when (requestCode) {
                // A positive click here does not send at once. It sets a dismiss payload that
                // onDialogDismiss reads once the alert closes.
                AlertRequestCode.SEND_MESSAGE_IGNORE_FAILED_FILES -> _viewModel.alertDismissPayload = CommentViewModel.AlertDismissPayload(true)
                AlertRequestCode.DELETE_MESSAGE -> _postUiActionFragmentHelper.confirmToDeletePost(this)
                AlertRequestCode.DELETE_HASHTAG -> _postUiActionFragmentHelper.confirmToDeleteHashtag(this)
                AlertRequestCode.DELETE_POST_FILE -> _postUiActionFragmentHelper.confirmToDeletePostFile(this, _channelId)
                AlertRequestCode.DELETE_VOTE -> _postUiActionFragmentHelper.confirmToDeletePostVote(this)
                AlertRequestCode.CLOSE_VOTE -> _postUiActionFragmentHelper.confirmToClosePostVote(this)
                // Retries the join with KickOthers for the meeting id saved when the link was
                // first requested. Without a saved payload, nothing happens.
                AlertRequestCode.MEET_REACH_MEETING_LIMIT -> _viewModel.alertClickPayload?.let { payload ->
                    _meetPresenter.getJoinMeetingLink(payload.meetingId, MeetPresenter.ConnectionLimitMode.KickOthers)
                }

                AlertRequestCode.MEET_PERMISSION_REQUIRED -> requireContext().openApplicationDetailSetting()
                else -> {}
            }

            AlertDialogFragment.TYPE_NEUTRAL -> if (requestCode == AlertRequestCode.TAKE_PHOTO) {
                _preferencesHelper.setHintTakePhotoLocation(false)
            }
        }

        // Cleared after every button, so a stale meeting id cannot be reused by a later alert.
        _viewModel.alertClickPayload = null
    }

    override fun onDialogDismiss(requestCode: AlertRequestCode) {
        // Matched by the ordinal of the request code
        when (requestCode.ordinal) {
            // This branch sends only when a dismiss payload with isSendIgnoreFailedFiles is
            // present; this check uses checkMessageBeforeSend, not the file-checking variant.
            7 -> _viewModel.alertDismissPayload
                ?.takeIf { it.isSendIgnoreFailedFiles }
                ?.let {
                    _talkFragmentHelper.checkMessageBeforeSend(lifecycleScope) { message, uploadedPendingFileMap ->
                        createPost(message, uploadedPendingFileMap)
                    }
                }

            28 -> _talkFragmentHelper.confirmToTakePhoto()
            27, 29 -> forceClose()
            else -> {}
        }

        // Cleared after every dismiss, so a payload is used at most once.
        _viewModel.alertDismissPayload = null
    }

    override fun onFileUploadStateChanged(state: TotalUploadState) {
        _talkFragmentHelper.updateSendView()
    }

    /**
     * Caches the channel for the file and post option paths and refreshes the subscribe menu for
     * it.
     */
    override fun onChannelRetrieved(channel: ChatChannelEntity) {
        _channel = channel

        updateMenuItems(channel)
    }

    /**
     * Targets the latest created comment. The monotonic check is always run and records the id;
     * the scroll itself happens when forced or when that id is newer than any post auto-scrolled
     * to before.
     */
    private fun scrollToLatestPost(forceScroll: Boolean, shouldActivate: Boolean) {
        val adapter = _adapter ?: return

        val lastCompoundPostInfo = adapter.latestCreatedChildInfo ?: return

        val isProcessed = tryUpdateAutoScrolledCreatedLatestPostId(lastCompoundPostInfo.compound.post.postId)

        if (forceScroll || isProcessed) {
            internalScrollTo(lastCompoundPostInfo, shouldActivate)
        }
    }

    // Scrolls three times with a short pause so the list settles after layout changes
    internal suspend fun LinearLayoutManager.repeatScrolling(
        isLatestComment: Boolean,
        latestAnchorIndex: Int?,
        position: Int
    ) {
        // The latest comment with a known anchor index scrolls to the anchor, offset by half the
        // list height; any other case scrolls to the item's own position. Example: a list 1200
        // pixels high places the anchor 600 pixels from the top.
        val targetIndex = if (isLatestComment && latestAnchorIndex != null) latestAnchorIndex else position
        val topPadding = if (isLatestComment && latestAnchorIndex != null) _binding.recyclerView.height / 2 else null
        // Each pass is followed by a 100 ms delay, about 300 ms in all. Since the delays suspend,
        // cancelling _scrollJob stops the repeats.
        repeat(3) {
            when (topPadding) {
                null -> scrollToPosition(targetIndex)
                else -> scrollToPositionWithOffset(targetIndex, topPadding)
            }
            delay(100)
        }
    }

    fun onMentionUserListPayloadRetrieved(payload: MentionUserListPayload) {
        // Gives the autocomplete adapter the mentioned users and the ids of users not in the
        // channel.
        _autocompleteAdapter?.setActivatedHumanList(payload.userMentionList, payload.notInChannelUserIdList)
    }

    override fun setMessageViewProperty() {
        // Enter-to-send clicks the send button, so it takes the same check-then-post path as a
        // manual tap.
        _talkFragmentHelper.setMessageSendByEnterAttributes { _binding.inputSection.inputSend.performClick() }
    }

    private fun createPost(spannedMessage: String, uploadedPendingFileMap: Map<Uri, FileInfo>) {
        // Every new post is created in this thread, using the channel id held by the helper.
        _presenter.commonHelper.createPost(_talkFragmentHelper.channelId, threadId, spannedMessage, uploadedPendingFileMap)
    }

    override fun onInputIsVisibleRetrieved(isVisible: Boolean) {
        _talkFragmentHelper.setInputVisible(isVisible)
    }

    private fun onIsAllowSendMessageRetrieved(isAllowSendMessage: Boolean) {
        // The helper keeps the flag, and resend actions read it back from there.
        _talkFragmentHelper.isAllowSendMessage = isAllowSendMessage
    }

    override fun onForwardAction(action: ForwardDialogFragment.Action) {
        when (action) {
            ForwardDialogFragment.Action.Done -> showSnackbar(R.string.toast_msg_forwarded)
            is ForwardDialogFragment.Action.Enter -> {
                // Entering the target channel hands the jump to the activity and closes this
                // dialog.
                _mainViewModel.emitEvent(MainViewModel.Event.JumpChannel(action.channelId))
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onPostHashtagDeleteSent(postId: Long) {
        showSnackbar(R.string.hashtag_deleted)
    }

    override fun onEditPostAction(action: EditPostDialogFragment.Action) {
        when (action) {
            is EditPostDialogFragment.Action.ResendCreated -> scheduleScrollTo(action.postId)
        }
    }

    fun onPostSubscribeSent() {
        showSnackbar(R.string.post_subscribed)
    }

    fun onPostUnsubscribeSent() {
        showSnackbar(R.string.post_unsubscribed)
    }

    private fun forceClose() {
        // The flag stops onStop from recording a new update before the dialog closes.
        _viewModel.isForceClose = true
        dismissAllowingStateLoss()
    }

    private fun tryPopBackStack(): Boolean {
        return _talkFragmentHelper.tryPopBackStack()
    }

    private fun appendLocalSource(localUri: Uri) {
        when {
            // Upload permission is checked again at the moment of adding, not only through the
            // visibility of the plus button.
            _viewModel.isAllowUpload() -> UploadSource.Local(null, localUri, null)
                .run { _talkFragmentHelper.appendSourceToUploadFragment(_uploadMode, this) }

            else -> onError(UploadFileException.NoPermission)
        }
    }

    override fun onError(ex: Throwable) {
        // The progress dialog is dismissed before the error is shown, so a failed initial fetch
        // does not leave it on screen.
        dismissProgressDialog { showExceptionError(ex) }
    }

    /**
     * Sends each adapter action to the presenter or helper that handles it. Reactions go to the
     * API presenter, and a successful add also updates the recent emoji list. Reaction members are
     * shown only when the user list is not empty. Profiles and member lists need an attached
     * activity.
     */
    override fun onCommentAdapterAction(action: CommentAdapter.Action) {
        when (action) {
            is CommentAdapter.Action.LoadMoreComment -> _presenter.fetchPreviousCommentList(_talkFragmentHelper.channelId, action.oldestChildPostId)
            is CommentAdapter.Action.AddReaction -> apiPresenter.setReaction(this, action.postId, action.reaction.emojiName) { _viewModel.updateEmojiRecent(action.reaction.emojiName) }
            is CommentAdapter.Action.DeleteReaction -> apiPresenter.deleteReaction(this, action.postId, action.reaction.emojiName)
            is CommentAdapter.Action.ShowVote -> action.post.vote
                ?.let { vote -> _talkFragmentHelper.showVoteOrVoteResultDialogFragment(vote.isOpen, action.post.postId) }
            is CommentAdapter.Action.ShowPostVoteAction -> _postUiActionFragmentHelper.showVoteMoreOptionPopupMenu(_channelId, action.post, action.anchorView)
            is CommentAdapter.Action.ShowPostAction -> internalShowPostOption(action.post)
            is CommentAdapter.Action.ShowProfile -> activity?.let { ProfileDialogFragment.newInstance(action.userId).tryShow(it, childFragmentManager) }
            is CommentAdapter.Action.ShowReactionMember -> action.reaction.userIdList.takeIf(Collection<Int>::isNotEmpty)
                ?.let { idList -> activity?.let { MemberDialogFragment.newInstance(MemberGroup.UserList(idList)).tryShow(it, childFragmentManager) } }
            is CommentAdapter.Action.ShowResendPostAction -> _postUiActionFragmentHelper.showResendActionBottomSheet(action.post)
            is CommentAdapter.Action.CopyMeetingRoomUrl -> context?.let { context -> _meetPresenter.copyMeetingRoomUrl(action.meetingId, context) }
            is CommentAdapter.Action.GetJoinMeetingLink -> {
                // The meeting id is saved first, so that if the meeting limit alert appears, its
                // positive button can retry the join.
                _viewModel.alertClickPayload = CommentViewModel.AlertClickPayload(action.meetingId)
                // Meeting calls ask the presenter to check the connection limit; other meetings
                // skip that check.
                _meetPresenter.getJoinMeetingLink(action.meetingId, if (action.isMeetingCall) MeetPresenter.ConnectionLimitMode.Check else MeetPresenter.ConnectionLimitMode.Skip)
            }
            is CommentAdapter.Action.EndMeetingRoom -> _meetPresenter.endMeetingRoom(action.meetingId)
        }
    }

    override fun onMultimediaAdapterAction(action: MultimediaAdapter.Action) {
        // File and post options find the post by id in the current list; if it is not there, the
        // action is dropped.
        when (action) {
            is MultimediaAdapter.Action.OpenFileOrImage -> openFileOrImage(action)
            is MultimediaAdapter.Action.ShowFileOption -> _adapter?.findLastByPostId(action.postId)
                ?.run { internalShowFileOption(action.permission, compound.post, action.source, action.filename, action.anchorView) }
            is MultimediaAdapter.Action.ShowPostOption -> _adapter?.findLastByPostId(action.postId)
                ?.run { internalShowPostOption(compound.post) }
        }
    }

    private fun openFileOrImage(action: MultimediaAdapter.Action.OpenFileOrImage) {
        // Needs the cached channel. The image preview list is built by the lambda from the
        // adapter's current compound list, or an empty list when there is no adapter.
        val channel = _channel ?: return
        _postFileActionHelper.openChannelOrCommentFileOrImage(_channelId, action) {
            _viewModel.prepareImagePreviewList(
                compoundList = _adapter?.compoundList.orEmpty(),
                channel = channel,
                postUiActionPermissionHelper = _postUiActionPermissionHelper
            )
        }
    }

    // endregion

    // ################################################################
    // region - UI Action
    // ################################################################
    private fun internalShowFileOption(
        permission: PostFileActionPermission,
        post: ChatPostEntity,
        source: DataSource,
        filename: String,
        anchorView: View,
    ) {
        // The keyboard is hidden before the popup menu is shown; without the cached channel,
        // nothing is shown.
        val channel = _channel ?: return
        _talkFragmentHelper.hideKeyboard()
        _postUiActionFragmentHelper.showPostFileOptionPopupmenu(
            permission, post, source, filename, channel.channelId, anchorView,
        )
    }

    private fun internalShowPostOption(post: ChatPostEntity) {
        // Only created, non-system posts offer actions
        if (!post.isCreated() || post.isSystem()) {
            return
        }
        // Must have channel before entering
        val channel = _channel ?: return
        // Hides the keyboard so the bottom sheet is not covered.
        _talkFragmentHelper.hideKeyboard()
        _postUiActionFragmentHelper.showPostActionBottomSheet(post, channel)
    }

    override fun onResendFile(postId: Long) {
        // Opens the edit dialog for the post whose file is to be resent; when that resend creates
        // a post, onEditPostAction scrolls to it.
        val activity = activity ?: return
        EditPostDialogFragment.newInstance(_channelId, postId, 2, true)
            .tryShow(activity, childFragmentManager)
    }

    // endregion

    // ################################################################
    // region - API callback
    // ################################################################
    override fun onPostStarSent(postId: Long) {
        showSnackbar(R.string.changes_saved)
    }

    override fun onPostUnstarSent(postId: Long) {
        showSnackbar(R.string.changes_saved)
    }

    // endregion

    // ################################################################
    // region - Fragment callback
    // ################################################################
    override fun onVoiceMessageAction(action: VoiceMessageDialogFragment.Action) {
        when (action) {
            is VoiceMessageDialogFragment.Action.VoiceMessageSent -> {
                // After a voice message is sent, the list scrolls to the new post without
                // highlighting it.
                scheduleScrollTo(action.postId)
            }
        }
    }

    // endregion

    // ################################################################
    // region - IMeetMvpView
    // ################################################################
    override fun onGetMeetingLink(meetingLink: MeetingLink) {
        val activity = activity ?: return
        // Joining needs both microphone and camera. Only when every permission is granted does the
        // meeting start; otherwise a permission-required alert is shown.
        val permissions = setOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
        )
        DexterUtil.checkPermissionSet(
            object : BaseMultiplePermissionsListener() {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {
                        startMeeting(activity, meetingLink)
                    } else {
                        showPermissionRequiredDialog()
                    }
                }
            },
            permissions, activity
        )
    }

    private fun startMeeting(activity: Activity, meetingLink: MeetingLink) {
        // Launches the meeting screen in join-room mode, with this channel's id.
        activity.startActivity(
            StartMeetingActivity.newIntent(
                activity, meetingLink, MeetingLaunchType.JoinRoom, channelId = _channelId
            )
        )
    }

    private fun showPermissionRequiredDialog() {
        val activity = activity ?: return
        AlertDialogFragment.TemplateBuilder(activity)
            .buildMeetPermissionRequired()
            .tryShow(activity, childFragmentManager)
    }

    // endregion

    // ################################################################
    // region - ReactionDialogFragment callback
    // ################################################################
    override fun onReactionAction(action: ReactionDialogFragment.Action) {
        when (action) {
            is ReactionDialogFragment.Action.ReactionAdded -> {
                // Hashtag and reaction additions scroll only when they concern the latest created
                // comment, which keeps the newest content in view.
                selectItemToScrollIfLatestPost(action.postId)
            }
        }
    }

    // endregion

    // ################################################################
    // region - HashtagDialogFragment callback
    // ################################################################
    override fun onHashtagAction(action: HashtagDialogFragment.Action) {
        when (action) {
            is HashtagDialogFragment.Action.HashtagAdded -> {
                selectItemToScrollIfLatestPost(action.postId)
            }
        }
    }

    // endregion

    // ################################################################
    // region - internal
    // ################################################################
    // Scroll to the post if it is the latest created comment
    private fun selectItemToScrollIfLatestPost(postId: Long) {
        val adapter = _adapter ?: return
        val parentPost = adapter.latestCreatedChildInfo?.compound?.post ?: return
        // The post must match the latest created child; any other post id leaves the scroll
        // position unchanged.
        if (parentPost.postId != postId) {
            return
        }
        val info: CommentInfo = _adapter?.findLastByPostId(postId) ?: return
        _scrollJob?.cancel()
        _scrollJob = lifecycleScope.launch {
            val scrollAdapter = _adapter ?: return@launch
            val isLatestComment = scrollAdapter.latestCreatedChildInfo == info
            try {
                val position = requireNotNull(scrollAdapter.indexOfLast(info)) { "Position is -1" }
                val manager = _layoutManager ?: return@launch
                manager.repeatScrolling(isLatestComment, scrollAdapter.latestAnchorIndex, position)
                // Wait until the fragment is at least started
                withStarted { }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Log.e(TAG, "internalScrollTo failed: ", e)
            }
        }
    }

    private fun showSnackbar(@StringRes messageRes: Int) {
        // Snackbars are anchored above the input section, so they do not cover it.
        SnackbarUtil.showAbove(_binding.anchorSnackbar, messageRes)
    }

    // endregion

    sealed interface Action {
        /**
         * A snapshot of the thread built in onStop and delivered to the host in onDestroyView:
         * parent post, latest created child and failed children, the last two as reported by the
         * adapter.
         */
        data class Update(
            val parent: ChatPostEntity?,
            val latestChild: ChatPostEntity?,
            val failedChildPostList: List<ChatPostEntity>,
        ) : Action
    }
}
