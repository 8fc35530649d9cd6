/*
 * Backs a channel screen by turning repository and permission data for one channel into
 * StateFlows, LiveData and plain getters for the UI. The channel id comes from the saved state
 * handle through the delegated IChannelIdProvider. Most flows are built inside flow { } blocks, so
 * repository calls run only when the wrapped flow is collected. Each one is turned into a
 * StateFlow in viewModelScope with a neutral initial value: false, empty or hidden. Refreshes,
 * emoji updates and mention-list collection are launched in viewModelScope. The nested Factory
 * builds the view model from injected repositories and helpers plus a SavedStateHandle taken from
 * CreationExtras.
 */
package com.zalvono.dschat.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras

import com.zalvono.dschat.data.account.entry.ChannelEntry
import com.zalvono.dschat.data.account.repository.ChannelHashtagRepository
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository
import com.zalvono.dschat.data.account.repository.EmojiRepository
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.account.repository.MeetingRoomRepository
import com.zalvono.dschat.data.account.repository.PermissionRepository
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity
import com.zalvono.dschat.data.local.room.entity.compound.ChatUserPostCompound
import com.zalvono.dschat.data.model.isAnonymous
import com.zalvono.dschat.data.model.isChatbot
import com.zalvono.dschat.data.model.meet.MeetingRoom
import com.zalvono.dschat.ext.stateInEagerly
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.ui.state.post.media.RemoteImagePreview
import com.zalvono.dschat.ui.state.user.MentionUserListPayload
import com.zalvono.dschat.ui.viewmodel.delegate.ChannelIdProviderDelegate
import com.zalvono.dschat.ui.viewmodel.delegate.IAllowUploadProvider
import com.zalvono.dschat.ui.viewmodel.delegate.IChannelIdProvider
import com.zalvono.dschat.ui.viewmodel.helper.ImagePreviewViewModelHelper
import com.zalvono.dschat.ui.viewmodel.helper.UserMentionViewModelHelper

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * channelId and channelIdInt are provided by ChannelIdProviderDelegate, built from the same
 * SavedStateHandle the Factory creates, so both ids depend on the arguments saved for this screen.
 */
@FragmentScope
class ChannelViewModel(
    savedStateHandle: SavedStateHandle,
    private val _channelEntry: ChannelEntry,
    private val _permissionRepository: PermissionRepository,
    private val _channelPermissionRepository: ChannelPermissionRepository,
    private val _emojiRepository: EmojiRepository,
    private val _licenseRepository: LicenseRepository,
    private val _channelHashtagRepository: ChannelHashtagRepository,
    private val _userStatusHelper: UserStatusHelper,
    private val _userMentionViewModelHelper: UserMentionViewModelHelper,
    private val _imagePreviewViewModelHelper: ImagePreviewViewModelHelper,
    private val _channelPostPermissionHelper: ChannelPostPermissionHelper,
    private val _meetingRoomRepository: MeetingRoomRepository,
) : ViewModel(), IAllowUploadProvider, IChannelIdProvider by ChannelIdProviderDelegate(savedStateHandle) {
    /**
     * Alert payloads are plain fields, so they survive configuration changes with the view model
     * but are not written to the saved state handle.
     */
    var alertClickPayload: AlertClickPayload? = null
    var alertDismissPayload: AlertDismissPayload? = null

    /**
     * The repository's own flow is exposed unchanged, while isAllowUpload reads the repository's
     * current flag directly for callers outside a coroutine.
     */
    private val allowUploadStateFlow = _permissionRepository.isAllowUploadStateFlow

    override val isAllowUploadStateFlow get() = allowUploadStateFlow

    override fun isAllowUpload(): Boolean {
        return _permissionRepository.isAllowUpload
    }

    /**
     * combine emits only after all four sources have emitted once, and until then the initial
     * state hides both menu items. Example: an anonymous channel with meeting call allowed, create
     * permission false and an existing room gives isAllowCreateMeetingRoom true, yet shows the
     * call item only.
     */
    val meetingMenuItemStateFlow: StateFlow<MeetingMenuItemState> = flow {
        val channelEntityFlow = _channelEntry.flowOnChannel(channelId.toInt())
        val isAllowMeetingCallFlow = _permissionRepository.isAllowMeetingCallStateFlow
        val isAllowCreateMeetingRoomFlow = _permissionRepository.isAllowCreateMeetingRoomStateFlow
        val hasMeetingRoomFlow = _meetingRoomRepository.hasMeetingRoomFlow(channelId.toInt())

        emitAll(
            combine(
                channelEntityFlow,
                isAllowMeetingCallFlow,
                isAllowCreateMeetingRoomFlow,
                hasMeetingRoomFlow,
            ) { channelEntity, isAllowMeetingCall, isAllowCreateMeetingRoomPermission, hasMeetingRoom ->

                val isAllowCreateMeetingRoom = isAllowCreateMeetingRoomPermission || hasMeetingRoom

                // Branch order matters: a chatbot channel hides both items even if it would also
                // match isAnonymous.
                when {
                    channelEntity.isChatbot -> MeetingMenuItemState(
                        isShowMeetingCall = false,
                        isShowCreateMeetingRoom = false
                    )

                    // A meeting call takes precedence over creating a meeting room
                    channelEntity.isAnonymous -> MeetingMenuItemState(
                        isShowMeetingCall = isAllowMeetingCall,
                        isShowCreateMeetingRoom = isAllowCreateMeetingRoom && !isAllowMeetingCall,
                    )

                    else -> MeetingMenuItemState(
                        isShowMeetingCall = false,
                        isShowCreateMeetingRoom = isAllowCreateMeetingRoom
                    )
                }
            }
        )
    }.stateInEagerly(
        viewModelScope, initialValue = MeetingMenuItemState(
            isShowMeetingCall = false,
            isShowCreateMeetingRoom = false
        )
    )

    /**
     * Emits an empty list until the repository's first emission; refreshMeetingRoomList asks the
     * repository to reload it.
     */
    val meetingRoomListStateFlow: StateFlow<List<MeetingRoom>> =
        _meetingRoomRepository.getMeetingRoomListFlow(channelId.toInt()).stateInEagerly(
            viewModelScope,
            initialValue = listOf()
        )

    /**
     * A separate subscription to the same repository flow used in the menu state, kept so
     * hasMeetingRoom can be read synchronously; it reads false before the first emission.
     */
    private val hasMeetingRoomStateFlow: StateFlow<Boolean> =
        _meetingRoomRepository.hasMeetingRoomFlow(channelId.toInt()).stateInEagerly(
            viewModelScope,
            initialValue = false
        )

    /**
     * Plain alias of the repository's StateFlow, exposed read-only through
     * isAllowCreateMeetingRoomStateFlow.
     */
    private val _allowCreateMeetingRoomStateFlow: StateFlow<Boolean> =
        _permissionRepository.isAllowCreateMeetingRoomStateFlow

    val mentionListPayloadLiveData: LiveData<MentionUserListPayload> =
        _userMentionViewModelHelper.mentionUserListPayloadLiveData

    /**
     * The wrapping flow defers getUserLicenseMapStateFlow until collection; licenseMap reads an
     * empty map before the first emission.
     */
    private val _licenseMapStateFlow: StateFlow<Map<Long, ChatUserLicenseEntity>> = flow {
        emitAll(_licenseRepository.getUserLicenseMapStateFlow())
    }.stateInEagerly(viewModelScope, emptyMap())

    /**
     * LocalOnly means this list changes only when local data changes, for example after
     * refreshHashtagList has run.
     */
    val hashtagListStateFlow: StateFlow<List<String>> = flow {
        emitAll(
            _channelHashtagRepository.flowOnChannelHashtagList(
                channelId,
                mode = ChannelHashtagRepository.FetchMode.LocalOnly
            )
        )
    }.stateInEagerly(viewModelScope, listOf())

    /**
     * Keyed by channelId for permissions and channelIdInt for the channel entity; it stays false
     * until both sources have emitted, so sending starts disabled.
     */
    private val allowSendMessageStateFlow: StateFlow<Boolean> = flow {
        emitAll(
            combine(
                _channelPermissionRepository.flowOnChannelPermission(channelId).map { it.permission },
                _channelEntry.flowOnChannel(channelIdInt)
            ) { channelPermission, channelEntry ->
                _channelPostPermissionHelper.isAllowSendMessage(
                    channelEntry,
                    channelPermission
                )
            }
        )
    }.stateInEagerly(viewModelScope, false)

    /**
     * Snapshot of the latest value, not a live query; callers must read it again to see changes.
     */
    val hasMeetingRoom: Boolean
        get() = hasMeetingRoomStateFlow.value

    val isAllowCreateMeetingRoomStateFlow: StateFlow<Boolean>
        get() = _allowCreateMeetingRoomStateFlow

    /**
     * Fire-and-forget: the launch is cancelled if the view model is cleared before the repository
     * finishes.
     */
    fun refreshMeetingRoomList() {
        viewModelScope.launch {
            _meetingRoomRepository.refresh(channelId.toInt())
        }
    }

    /**
     * Same snapshot semantics as hasMeetingRoom; an empty map before the first emission feeds into
     * isAnonymousOrChatbotDisabled.
     */
    private val licenseMap: Map<Long, ChatUserLicenseEntity>
        get() = _licenseMapStateFlow.value

    fun isAllowSendMessageStateFlow() = allowSendMessageStateFlow

    /**
     * Storage lives in the image preview helper, so this property only forwards reads and writes.
     */
    var cachedImagePreviewList: List<RemoteImagePreview>
        get() = _imagePreviewViewModelHelper.cachedImagePreviewList
        set(value) {
            _imagePreviewViewModelHelper.cachedImagePreviewList = value
        }

    /**
     * The launched coroutine's own scope is passed to the helper, so mention collection runs on
     * the IO dispatcher and is cancelled with viewModelScope when the view model is cleared.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            _userMentionViewModelHelper.launchCollectMentionUserList(this, channelIdInt)
        }
    }

    /**
     * The same channel supplies both the channel type and the user list, checked against the
     * current licenseMap snapshot.
     */
    fun isAnonymousOrChatbotDisabled(channel: ChatChannelEntity): Boolean =
        _userStatusHelper.isAnonymousOrChatbotDisabled(
            channelType = channel,
            userList = channel.userList,
            licenseMap = licenseMap
        )

    /**
     * Runs in the caller's coroutine rather than viewModelScope, so cancelling the caller cancels
     * the preparation.
     */
    suspend fun prepareImagePreviewList(
        compoundList: List<ChatUserPostCompound>,
        channel: ChatChannelEntity,
        postUiActionPermissionHelper: PostUiActionPermissionHelper,
    ) {
        _imagePreviewViewModelHelper.prepareImagePreviewList(
            compoundList,
            channel,
            postUiActionPermissionHelper
        )
    }

    /**
     * emojiName serves both as the lookup key and as the chosen skin; an unknown name returns
     * without any update, and the updated emoji returned by the repository is discarded.
     */
    fun updateEmojiRecent(emojiName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val emoji = _emojiRepository.getEmojiV2ByUnicode(emojiName) ?: return@launch
            val updatedEmoji = emoji.updateChosenSkin(emojiName)
            _emojiRepository.updateEmojiSkinRecentAndGet(updatedEmoji)
        }
    }

    fun refreshHashtagList() {
        // Qualified receiver makes clear that the id belongs to the view model, not the launched
        // coroutine scope.
        viewModelScope.launch { _channelHashtagRepository.refreshChannelHashtagList(this@ChannelViewModel.channelId) }
    }

    /**
     * modelClass is not checked and the result is cast to T unchecked, so this factory must only
     * be asked for ChannelViewModel.
     */
    @FragmentScope
    class Factory @Inject constructor(
        private val _channelEntry: ChannelEntry,
        private val _permissionRepository: PermissionRepository,
        private val _channelPermissionRepository: ChannelPermissionRepository,
        private val _emojiRepository: EmojiRepository,
        private val _licenseRepository: LicenseRepository,
        private val _channelHashtagRepository: ChannelHashtagRepository,
        private val _userStatusHelper: UserStatusHelper,
        private val _userMentionViewModelHelper: UserMentionViewModelHelper,
        private val _imagePreviewViewModelHelper: ImagePreviewViewModelHelper,
        private val _channelPostPermissionHelper: ChannelPostPermissionHelper,
        private val _meetingRoomRepository: MeetingRoomRepository,
    ) : ViewModelProvider.Factory {

        /**
         * createSavedStateHandle reads the owner entries from extras, so the caller must supply
         * CreationExtras from a saved-state-aware owner such as a fragment.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            return ChannelViewModel(
                savedStateHandle = extras.createSavedStateHandle(),
                _channelEntry = _channelEntry,
                _permissionRepository = _permissionRepository,
                _channelPermissionRepository = _channelPermissionRepository,
                _emojiRepository = _emojiRepository,
                _licenseRepository = _licenseRepository,
                _channelHashtagRepository = _channelHashtagRepository,
                _userStatusHelper = _userStatusHelper,
                _userMentionViewModelHelper = _userMentionViewModelHelper,
                _imagePreviewViewModelHelper = _imagePreviewViewModelHelper,
                _channelPostPermissionHelper = _channelPostPermissionHelper,
                _meetingRoomRepository = _meetingRoomRepository,
            ) as T
        }
    }

    /**
     * Carries what the user chose when confirming a meeting alert, stored in alertClickPayload.
     */
    data class AlertClickPayload(
        val meetPrepareState: MeetPrepareState
    )

    /**
     * Either starting a new meeting, one-on-one or not, or joining an existing one by meeting id.
     */
    interface MeetPrepareState {
        data class Create(
            val isOneOnOneCall: Boolean
        ) : MeetPrepareState

        data class Join(
            val meetingId: String
        ) : MeetPrepareState
    }

    /**
     * Records whether sending should continue while ignoring files that failed, stored in
     * alertDismissPayload.
     */
    data class AlertDismissPayload(
        val isSendIgnoreFailedFiles: Boolean,
    )

    /**
     * Describes the state for MeetingRoom option, which includes MeetingCall and CreateMeetingRoom
     */
    data class MeetingMenuItemState(
        val isShowMeetingCall: Boolean,
        val isShowCreateMeetingRoom: Boolean,
    )
}
