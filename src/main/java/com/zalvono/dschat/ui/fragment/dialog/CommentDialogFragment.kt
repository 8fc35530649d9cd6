package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.textfield.TextInputEditText
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.databinding.FragmentCommentBinding
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ui.adapter.AutocompleteAdapter
import com.zalvono.dschat.ui.adapter.CommonViewBinder
import com.zalvono.dschat.ui.adapter.recycler.CommentAdapter
import com.zalvono.dschat.ui.adapter.recycler.MultimediaAdapter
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
import com.zalvono.dschat.ui.presenter.helper.ICommonPresenterHelperModule
import com.zalvono.dschat.ui.state.post.media.DataSource
import com.zalvono.dschat.ui.viewmodel.CommentViewModel
import com.zalvono.dschat.ui.viewmodel.MainViewModel
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager
import javax.inject.Inject
import kotlin.time.Duration
import kotlinx.coroutines.Job

/**
 * A dialog fragment for the comments of one thread, identified by the "thread_id" argument. It
 * also acts as callback target for the child dialogs, sheets and adapters in its supertype list.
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
     * Hosts implement this to receive actions raised from inside the dialog. It extends
     * LiveCallback and is obtained through liveCallback().
     */
    interface Callback : LiveCallback {
        fun onCommentDialogAction(action: Action)
    }

    /* ********************************************************************************************
     * Static public method
     */

    companion object {
        /**
         * simpleName is nullable in Kotlin reflection. orEmpty() keeps TAG a non-null String for
         * use as a fragment tag.
         */
        internal val TAG: String = CommentDialogFragment::class.simpleName.orEmpty()

        /**
         * Bundle key for a post id to jump to. It is separate from the "post_id" argument read
         * into _postId.
         */
        private const val ARG_JUMP_POST_ID: String = "jump_post_id"
        private const val PROGRESS_REQUEST_INIT: Int = 1
    }

    /* ********************************************************************************************
     * Field
     */

    @Inject lateinit var _userEntry: UserEntry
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
     * Builds CommentViewModel from threadId and a post id; see the _viewModel delegate below.
     */
    @Inject lateinit var _factory: CommentViewModel.Factory

    private val _mainViewModel: MainViewModel by activityViewModels()
    /**
     * The factory runs once, on the first access of _viewModel. Both threadId and scrollPostId are
     * read at that moment, so assigning scrollPostId afterwards does not reach an existing
     * CommentViewModel.
     */
    private val _viewModel: CommentViewModel by viewModels {
        // When no scroll target has been set, 0L is passed to the factory instead of null.
        val postId = scrollPostId ?: 0L
        _factory.create(threadId, postId)
    }

    /**
     * Nullable because the filename input exists only while the relevant editing view is shown.
     */
    private var _editFileNameTextInput: TextInputEditText? = null
    private var _isOpenFile: Boolean = false
    private var _channel: ChatChannelEntity? = null
    /**
     * Holds the running scroll coroutine, if any, so it can be referenced later.
     */
    private var _scrollJob: Job? = null
    private var _shouldHideKeyBoard = false
    /**
     * Read by the _viewModel factory only once. It must be set before the view model is first
     * touched to have any effect there.
     */
    private var scrollPostId: Long? = null

    private var _jumpPostId: Long? = null
    override var apiPresenter: ChatApiPresenter by presenterBinding()

    override var deletePostPresenter: DeletePostPresenter by presenterBinding()

    private var _presenter: CommentPresenter by presenterBinding()

    private var _meetPresenter: MeetPresenter by presenterBinding()

    /**
     * requireArguments() throws IllegalStateException when the fragment was created without
     * arguments. A bundle lacking "thread_id" yields 0L instead.
     */
    private val threadId: Long by unsafeLazy { requireArguments().getLong("thread_id") }

    /**
     * The result is null only when the fragment has no arguments at all. If a bundle exists
     * without "post_id", Bundle.getLong returns 0L, not null.
     */
    private val _postId: Long? by unsafeLazy { arguments?.getLong("post_id") }

    /**
     * The upload mode is built from threadId, so it carries the same requireArguments()
     * precondition.
     */
    private val _uploadMode: FileUploadFragment.Mode.Thread by unsafeLazy {
        FileUploadFragment.Mode.Thread(threadId)
    }

    /**
     * Bundle.getBoolean returns false when the key is absent, so keyboard focus is not requested
     * unless the caller sets it.
     */
    private val _isRequestKeyboardFocus: Boolean by unsafeLazy {
        requireArguments().getBoolean("request_keyboard_focus")
    }

    private val _callback by liveCallback<Callback>()

    private var _binding: FragmentCommentBinding by viewBinding { }

    /* ********************************************************************************************
     * Override method
     */

    override fun onAnonymousCreateSent(userId: Int) {
        // Several supertypes may provide this member. When more than one does, Kotlin requires an
        // override, and super<IChatApiPresenterModule> selects which default body runs. The same
        // pattern repeats in the forwarding overrides below.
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
     * This delegates to the IDeletePostMvpView default rather than the chat API module. Vote and
     * source deletions below take the same route.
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
        enable: Boolean,
        postId: Long,
        duration: Duration
    ) {
        super<IChatApiPresenterModule>.onSetScheduleSnoozeSent(enable, postId, duration)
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

}
