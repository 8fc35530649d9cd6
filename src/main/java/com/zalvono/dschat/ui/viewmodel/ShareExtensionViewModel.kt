/*
 * Runs the share-into-chat screen. It turns the shared files into upload elements, lists the
 * channels the user may post into, and tracks whether the draft has been edited. The channel list
 * is built from five repository flows. It is filtered by the search keyword and by the channels
 * already picked as chips, then grouped into time parts, sorted and published as InfoListState.
 * Chips set through setChipList feed the selected-id set, the edit state and the list filter, so
 * one call updates all three. Factory builds the ViewModel from injected dependencies.
 */
package com.zalvono.dschat.ui.viewmodel

import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.Stable
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.zalvono.dschat.data.account.entry.CompoundEntry
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.account.repository.PermissionRepository
import com.zalvono.dschat.data.account.repository.PreferencesRepository
import com.zalvono.dschat.data.account.repository.ShareUploadFileRepository
import com.zalvono.dschat.data.account.repository.UserMentionRepository
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.isChatbot
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.ui.helper.ChannelNameHelper
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.ui.state.channel.share.ShareChannelInfo
import com.zalvono.dschat.ui.state.upload.UploadElement
import com.zalvono.dschat.ui.state.user.MentionUserListPayload
import com.zalvono.dschat.ui.viewmodel.delegate.ISearchKeywordProvider
import com.zalvono.dschat.ui.viewmodel.delegate.MessageDirtyCheck
import com.zalvono.dschat.ui.viewmodel.delegate.MessageDirtyCheckDelegate
import com.zalvono.dschat.ui.viewmodel.delegate.SearchKeywordProviderDelegate
import com.zalvono.dschat.ui.viewmodel.delegate.UploadFileDirtyCheck
import com.zalvono.dschat.ui.viewmodel.delegate.UploadFileDirtyCheckDelegate
import com.zalvono.dschat.util.comparator.part.ShareChannelInfoTimePartHelper
import com.zalvono.dschat.util.comparator.part.TimePart

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class ShareExtensionViewModel(
    @ApplicationContext private val _appContext: Context,
    private val _shareUploadFileRepository: ShareUploadFileRepository,
    private val _preferencesRepository: PreferencesRepository,
    private val _permissionRepository: PermissionRepository,
    private val _channelPermissionRepository: ChannelPermissionRepository,
    private val _userMentionRepository: UserMentionRepository,
    private val _compoundEntry: CompoundEntry,
    private val _licenseRepository: LicenseRepository,
    private val _userStatusHelper: UserStatusHelper,
    private val _channelNameHelper: ChannelNameHelper,
    @VisibleForTesting internal val _timePartHelper: ShareChannelInfoTimePartHelper,
    private val _channelPostPermissionHelper: ChannelPostPermissionHelper,
) : ViewModel(), MessageDirtyCheck by MessageDirtyCheckDelegate(),
    UploadFileDirtyCheck by UploadFileDirtyCheckDelegate(),
    ISearchKeywordProvider by SearchKeywordProviderDelegate() {

    /**
     * A plain field rather than a flow, so setting it notifies no observer; readers must fetch it
     * when needed.
     */
    var alertDialogPayload: AlertDialogPayload? = null

    /**
     * The same instance supplies the month and year bounds used for grouping and the ordering used
     * for sorting, so both steps agree on where each part begins.
     */
    @Stable
    internal val _comparator = ShareExtensionViewModelComparator()

    private val _eventSharedFlowDelegate =
        casLazy { MutableSharedFlow<Event>() }
    private val eventSharedFlow
        get() = _eventSharedFlowDelegate.value
    /**
     * Each read wraps the flow in a new LiveData. The shared flow has no replay, so an event
     * emitted while nothing observes is not kept.
     */
    val eventLiveData: LiveData<Event>
        get() = eventSharedFlow.asLiveData()

    /**
     * Starts at None, meaning no channel list has been computed yet; Empty is only set after a
     * computed list turns out empty.
     */
    @Suppress("PropertyUsedBeforeDeclaration")
    internal val _infoListStateFlow = MutableStateFlow<InfoListState>(InfoListState.None)

    internal val _uploadElementListStateFlow = MutableStateFlow<List<UploadElement>>(listOf())
    private val _chipListStateFlow = MutableStateFlow<List<ShareChannelInfo>>(listOf())
    /**
     * Kept active while the channel-list collection combines it. getSelectedChannelIdSet reads the
     * cached value, which stays emptySet until then.
     */
    private val _selectedChannelIdSetFlow: StateFlow<Set<Int>> =
        _chipListStateFlow.map { chipList ->
            chipList.map { it.channelId }.toSet()
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptySet())

    /**
     * Recomputes on each change of the message, the file ids or whether chips exist, and reads the
     * originals held by the delegates.
     */
    val editStateFlow: StateFlow<EditState> =
        combine(
            messageStateFlow, fileIdSetStateFlow, _chipListStateFlow.map { chipList -> chipList.isEmpty() }
        ) { message, fileIdSet, isChipListEmpty ->
            val changedMessage = originMessage != message
            // Read once into a local so the size check and the containment check compare against
            // the same set.
            val originFileIdSet = originFileIdSet
            // Origin {1,2} against current {1,3} has equal sizes but lacks 3, so it counts as
            // changed. Origin {1,2} against current {1} differs in size.
            val changedFileIdSet =
                originFileIdSet.size != fileIdSet.size || !originFileIdSet.containsAll(fileIdSet)

            // Once nothing is edited, chips alone decide the result: with at least one chip the
            // state is still Dirty, and only an untouched draft with no chips is Empty.
            when {
                changedMessage || changedFileIdSet -> EditState.Dirty
                isChipListEmpty -> EditState.Empty
                else -> EditState.Dirty
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), EditState.Empty)

    val infoListStateFlow: StateFlow<InfoListState> = _infoListStateFlow.asStateFlow()

    val userMentionListLiveData: LiveData<MentionUserListPayload> =
        _userMentionRepository.shareExtensionUserMentionListFlow.map {
            // Sharing has no channel yet, so no mentioned user is outside it.
            MentionUserListPayload(
                notInChannelUserIdList = emptyList(),
                userMentionList = it,
            )
        }.asLiveData()

    val uploadElementListStateFlow = _uploadElementListStateFlow.asStateFlow()
    /**
     * Starts as false and only tracks the chip list while something collects it.
     */
    val isChipExistsStateFlow = _chipListStateFlow.map { chips ->
        chips.isNotEmpty()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * Both collectors are children of one coroutine launched on IO. The outer launch returns at
     * once, and the collectors run until viewModelScope is cleared.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            launchCollectUploadElementList()
            launchCollectShareChannelInfoList()
        }
    }

    fun isAllowDownload(): Boolean = _permissionRepository.isAllowDownload

    fun getSelectedChannelIdSet(): Set<Int> = _selectedChannelIdSetFlow.value

    @VisibleForTesting
    fun getChipList() = _chipListStateFlow.value

    /**
     * Reads the cached state value. That value is only kept current while editStateFlow has a
     * collector; otherwise it stays at the last computed state or the initial Empty.
     */
    @VisibleForTesting
    override fun isDirty(): Boolean {
        return editStateFlow.value == EditState.Dirty
    }

    /**
     * Replacing the list re-runs the channel filter, so newly chipped channels drop out of the
     * list and removed ones come back.
     */
    fun setChipList(chipList: List<ShareChannelInfo>) {
        _chipListStateFlow.value = chipList
    }

    /**
     * Each call launches its own coroutine, so callers never suspend. Two quick calls are not
     * guaranteed to reach collectors in call order.
     */
    fun emitEvent(event: Event) {
        viewModelScope.launch(Dispatchers.IO) { eventSharedFlow.emit(event) }
    }

    fun updateSessionId(sessionId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _shareUploadFileRepository.updateUploadedFileInfoAndClearStaledResources(sessionId)
        }
    }

    /**
     * Hands each emitted map to an UploadElementCollector bound to this ViewModel.
     */
    private fun CoroutineScope.launchCollectUploadElementList() = launch {
        _shareUploadFileRepository.uploadFileInfoFileIdMapStateFlow
            .collect(UploadElementCollector(this@ShareExtensionViewModel))
    }

    /**
     * collectLatest cancels the work on the previous list when a new one arrives, so an unfinished
     * sort of stale data never overwrites newer results.
     */
    private fun CoroutineScope.launchCollectShareChannelInfoList() = launch {
        combine(
            getShareChannelInfoListFlow(),
            searchKeywordStateFlow,
            _selectedChannelIdSetFlow,
        ) { dataSet, searchKeyword, selectedChannelIdSet ->
            dataSet.filter { shareChannelInfo ->
                shareChannelInfo.filterInfoByCondition(
                    searchKeyword = searchKeyword,
                    excludedChannelIdSet = selectedChannelIdSet,
                )
            }
        }.collectLatest { shareChannelInfoList ->
            if (shareChannelInfoList.isNotEmpty()) {
                // Each channel is placed in a TimePart by the comparator's current month and year
                // heads.
                val partMap =
                    shareChannelInfoList.groupBy { shareChannelInfo ->
                        _timePartHelper.decideTimePart(
                            shareChannelInfo = shareChannelInfo,
                            thisMonthHead = _comparator.thisMonthHead,
                            thisYearHead = _comparator.thisYearHead,
                        )
                    }.toMutableMap()
                // update fast, then sort later
                updateExists(partMap)

                // sort then update
                partMap.sortRemainsPart()
                // The unsorted groups are published first so the list appears quickly. The second
                // publish replaces them with the sorted groups.
                updateExists(partMap)

            } else {
                // Reached when no channel passes the filter, for example when the keyword matches
                // no name.
                _infoListStateFlow.value = InfoListState.Empty
            }
        }
    }

    /**
     * Only returns a cold flow. Any of the five sources emitting rebuilds the whole list, and
     * channels for which newInstance returns null are dropped.
     */
    private suspend fun getShareChannelInfoListFlow(): Flow<List<ShareChannelInfo>> {
        return combine(
            _compoundEntry.flowOnAllChannelList(),
            _preferencesRepository.getMyUserIdFlow(),
            _preferencesRepository.getPreferUsernameFormatFlow(),
            _licenseRepository.getUserLicenseMapStateFlow(),
            _channelPermissionRepository.getChannelPermissionMapStateFlow(),
        ) { allChannelList, myUserId, preferUsernameFormat, userLicenseMap, channelPermissionMap ->
            allChannelList.asSequence().filter { chatChannelEntity ->
                isAllowToShareChannel(chatChannelEntity, userLicenseMap, channelPermissionMap)
            }
                .mapNotNull { chatChannelEntity ->
                    ShareChannelInfo.newInstance(
                        context = _appContext,
                        channel = chatChannelEntity,
                        selfId = myUserId,
                        preferFormat = preferUsernameFormat,
                        userStatusHelper = _userStatusHelper,
                        channelNameHelper = _channelNameHelper,
                        licenseMap = userLicenseMap,
                    )
                }.toList()
        }
    }

    /**
     * An empty keyword matches every name, since contains("") is true. For example, keyword "dev"
     * keeps a channel named "Dev Team" unless its id is in the chip set.
     */
    @VisibleForTesting
    internal fun ShareChannelInfo.filterInfoByCondition(
        searchKeyword: String,
        excludedChannelIdSet: Set<Int>,
    ): Boolean {
        val preConditionPass =
            searchName.contains(searchKeyword, ignoreCase = true)
        val chipCheckPass = excludedChannelIdSet.contains(channelId).not()
        return preConditionPass && chipCheckPass
    }

    /**
     * A channel qualifies only if the user has joined it, may send messages, is not blocked by the
     * anonymous-or-chatbot check and is not itself a chatbot.
     */
    private fun isAllowToShareChannel(
        chatChannelEntity: ChatChannelEntity,
        userLicenseMap: Map<Long, ILicenseType>,
        channelPermissionMap: Map<Long, ChannelPermission?>,
    ): Boolean {
        val isAnonymousOrChatbotDisabled = _userStatusHelper.isAnonymousOrChatbotDisabled(
            chatChannelEntity, chatChannelEntity.userList, userLicenseMap
        )
        // The permission map is keyed by Long, so the Int channel id is widened. A missing entry
        // passes a null permission to the helper.
        val isAllowSendMessage =
            _channelPostPermissionHelper.isAllowSendMessage(
                role = chatChannelEntity,
                permission = channelPermissionMap[chatChannelEntity.channelId.toLong()],
            )
        val isChatBot = chatChannelEntity.isChatbot()
        return chatChannelEntity.isJoined && isAllowSendMessage && !isAnonymousOrChatbotDisabled && !isChatBot
    }

    /**
     * Only THIS_MONTH, THIS_YEAR and BEFORE_THIS_YEAR are sorted, each with its own comparator
     * rule, on the Default dispatcher. Any other key keeps its grouping order.
     */
    @VisibleForTesting
    internal suspend fun MutableMap<TimePart, List<ShareChannelInfo>>.sortRemainsPart() {
        withContext(Dispatchers.Default) {
            arrayOf(
                TimePart.THIS_MONTH to TimePart.THIS_MONTH,
                TimePart.THIS_YEAR to TimePart.THIS_YEAR,
                TimePart.BEFORE_THIS_YEAR to TimePart.BEFORE_THIS_YEAR
            ).forEach { (listKey, sortKey) ->
                get(listKey)?.let {
                    // sortedWith returns a new list, and put swaps it into the map in place of the
                    // unsorted one.
                    it.sortedWith { o1, o2 ->
                        _comparator.compare(sortKey, o1, o2)
                    }.apply {
                        put(listKey, this)
                    }
                }
            }
        }
    }

    /**
     * Output order follows the declaration order of TimePart.entries, not the map's iteration
     * order. Parts absent from the map add nothing.
     */
    private fun Map<TimePart, List<ShareChannelInfo>>.flattenByTime(): List<ShareChannelInfo> {
        val res = mutableListOf<ShareChannelInfo>()
        TimePart.entries.forEach { part ->
            res += get(part) ?: emptyList()
        }
        return res
    }

    @VisibleForTesting
    internal fun updateExists(partMap: Map<TimePart, List<ShareChannelInfo>>) {
        // The partMap passed in comes from grouping a non-empty list, so Exists always holds at
        // least one channel.
        _infoListStateFlow.value = InfoListState.Exists(partMap.flattenByTime())
    }

    @Stable
    sealed interface EditState {
        /**
         * No edits and no chips selected.
         */
        data object Empty : EditState
        data object Dirty : EditState
    }

    @Stable
    sealed interface InfoListState {
        /**
         * No channel list has been computed yet.
         */
        data object None : InfoListState
        data object Empty : InfoListState
        data class Exists(
            val itemList: List<ShareChannelInfo>,
        ) : InfoListState
    }

    @Stable
    sealed interface Event {
        data object Send : Event
        /**
         * Carries the text to place in the draft.
         */
        data class NewText(val text: String) : Event
    }

    data class AlertDialogPayload(
        val nonFailedChannelIdSet: Set<Int>,
    )

    /**
     * Receives the same dependencies as the ViewModel and forwards each unchanged.
     */
    class Factory @Inject constructor(
        @ApplicationContext private val _appContext: Context,
        private val _shareUploadFileRepository: ShareUploadFileRepository,
        private val _preferencesRepository: PreferencesRepository,
        private val _permissionRepository: PermissionRepository,
        private val _channelPermissionRepository: ChannelPermissionRepository,
        private val _userMentionRepository: UserMentionRepository,
        private val _compoundEntry: CompoundEntry,
        private val _licenseRepository: LicenseRepository,
        private val _userStatusHelper: UserStatusHelper,
        private val _channelNameHelper: ChannelNameHelper,
        private val _timePartHelper: ShareChannelInfoTimePartHelper,
        private val _channelPostPermissionHelper: ChannelPostPermissionHelper,
    ) : ViewModelProvider.NewInstanceFactory() {

        /**
         * modelClass is ignored. Because the cast is unchecked, asking for another type fails only
         * where the result is used.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>) =
            ShareExtensionViewModel(
                _appContext = _appContext,
                _shareUploadFileRepository = _shareUploadFileRepository,
                _preferencesRepository = _preferencesRepository,
                _permissionRepository = _permissionRepository,
                _channelPermissionRepository = _channelPermissionRepository,
                _userMentionRepository = _userMentionRepository,
                _compoundEntry = _compoundEntry,
                _licenseRepository = _licenseRepository,
                _userStatusHelper = _userStatusHelper,
                _channelNameHelper = _channelNameHelper,
                _timePartHelper = _timePartHelper,
                _channelPostPermissionHelper = _channelPostPermissionHelper,
            ) as T
    }

    companion object {
        /**
         * simpleName is null for anonymous classes; orEmpty turns that into an empty tag.
         */
        internal val TAG = ShareExtensionViewModel::class.simpleName.orEmpty()
    }
}
