package com.zalvono.dschat.ui.fragment.pane.detail

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.textfield.TextInputEditText
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.local.PushNotificationHelper
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.model.meet.MeetingLaunchType
import com.zalvono.dschat.databinding.FragmentChannelBinding
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ui.adapter.AutocompleteAdapter
import com.zalvono.dschat.ui.adapter.ChannelViewBinder
import com.zalvono.dschat.ui.adapter.CommonViewBinder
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
import com.zalvono.dschat.ui.presenter.helper.ICommonPresenterHelperModule
import com.zalvono.dschat.ui.viewmodel.ChannelViewModel
import com.zalvono.dschat.ui.viewmodel.MainViewModel
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager
import javax.inject.Inject
import kotlinx.coroutines.Job

/**
 * Dialogs, sheets and adapters opened from this screen report back through these interfaces, so
 * each listed callback must stay implemented here.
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
         * Extends LiveCallback so it can be looked up by the liveCallback delegate below.
         */
        fun onChannelAction(action: Action)
    }

    private var scrollPostId: Long? = null
    private var _channelViewBinder: ChannelViewBinder? = null
    private var _channel: ChatChannelEntity? = null
    private var _editFileNameTextInput: TextInputEditText? = null
    private var _requestEnterNotJoinChannelId: Int? = null
    private var _threadId: Long? = null
    private var _scrollJob: Job? = null
    private var _prevTitle: CharSequence? = null
    private var _jumpPostId: Long? = null

    private var _shouldHideKeyBoard = false

    private var _previousAutoScrolledCreatedLatestPostId: Long? = null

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
     * Injection goes through the setter, so the injected presenter is stored by the
     * presenterBinding delegate rather than in a plain backing field.
     */
    @set:Inject
    var _meetPresenter: MeetPresenter by presenterBinding()

    private var _isOpenFile: Boolean = false

    /**
     * The presenters below are held by the same presenterBinding delegate as the injected meeting
     * presenter.
     */
    override var apiPresenter: ChatApiPresenter by presenterBinding()

    var deletePostPresenter: DeletePostPresenter by presenterBinding()

    private var _presenter: ChannelPresenter by presenterBinding()

    /**
     * Scoped to the host activity, so this instance is shared with other fragments there and
     * outlives this fragment.
     */
    @Suppress("PropertyName")
    private val _mainViewModel: MainViewModel by activityViewModels()

    /**
     * The factory is injected into a lateinit field, so the first read of this model must come
     * after injection or it throws UninitializedPropertyAccessException.
     */
    @Suppress("PropertyName")
    private val _viewModel: ChannelViewModel by viewModels { _factory }

    @Suppress("PropertyName")
    private var _binding: FragmentChannelBinding by viewBinding {
        // Setting the adapter to null makes the RecyclerView unregister from it, so an adapter
        // that outlives this view does not keep the view reachable.
        recyclerView.adapter = null
    }

    /**
     * Resolves the host-side Callback through the liveCallback delegate; actions leave the
     * fragment only through it.
     */
    @Suppress("PropertyName")
    private val _callback by liveCallback<ChannelFragment, Callback>()

    /**
     * Fixed to the Channel mode for every upload started from this fragment.
     */
    private val _uploadMode = FileUploadFragment.Mode.Channel

    /**
     * Read once on first access and then kept. requireArguments throws if the fragment was created
     * without an arguments bundle, and a bundle lacking the key yields 0 rather than failing.
     */
    private val channelId: Int by unsafeLazy {
        requireArguments().getInt(ARG_KEY_CHANNEL_ID)
    }

    /**
     * Starts as CreateRoom until another launch type is assigned.
     */
    private var _meetingLaunchType: MeetingLaunchType = MeetingLaunchType.CreateRoom
    //endregion

    companion object {
        /**
         * simpleName is nullable, so orEmpty keeps the tag a non-null String.
         */
        private val TAG = ChannelFragment::class.simpleName.orEmpty()
    }
}
