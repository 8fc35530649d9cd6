/*
 * Builds the list of joined channels a message can be forwarded to and pushes it to the view.
 * flowOnJoinedChannelList combines the channel list, user licenses and channel permissions, keeps
 * only eligible channels, and turns them into ForwardChannelInfo items grouped by TimePart. Each
 * grouped result is sent twice into a conflated channel: first as grouped, then after every part
 * is re-sorted. A second job reads that channel, debounces it, and hands the latest list to the
 * view. flowOnAdapterFilterEvent separately switches the list between hidden and shown. Each job
 * is registered through cancelAndSet under its own key.
 */
package com.zalvono.dschat.ui.presenter.fragment

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.isChatbot
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.collectLatestInLifecycle
import com.zalvono.dschat.ext.sendSafely
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.ui.adapter.recycler.ForwardAdapter
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.helper.ChannelNameHelper
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.ui.mvpview.fragment.IForwardMvpView
import com.zalvono.dschat.ui.state.channel.forward.ForwardChannelInfo
import com.zalvono.dschat.util.SortOrder
import com.zalvono.dschat.util.comparator.BaseNonNullComparator
import com.zalvono.dschat.util.comparator.CompareBuilder
import com.zalvono.dschat.util.comparator.part.ForwardChannelInfoTimePartHelper
import com.zalvono.dschat.util.comparator.part.TimePart
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow

class ForwardPresenter @Inject constructor(
    @ApplicationContext private val _appContext: Context,
    private val _lifecycle: FragmentLifecycle,
    private val _accountManager: AccountManager,
    private val _preferencesHelper: PreferencesHelper,
    private val _licenseRepository: LicenseRepository,
    private val _channelPermissionRepository: ChannelPermissionRepository,
    private val _userStatusHelper: UserStatusHelper,
    private val _channelNameHelper: ChannelNameHelper,
    private val _timePartHelper: ForwardChannelInfoTimePartHelper,
    private val _channelPostPermissionHelper: ChannelPostPermissionHelper,
) : BaseFragmentPresenter<IForwardMvpView>() {

    /**
     * Conflated, so only the newest unread list is kept. With the debounce downstream, the two
     * quick sends per grouped result usually reach the view as one update.
     */
    private val _itemListChannel = Channel<List<ForwardChannelInfo>>(Channel.CONFLATED)

    /**
     * Orders items by updatedTime, descending, so an item updated at 200 comes before one updated
     * at 100.
     */
    private val _comparator = object : BaseNonNullComparator<ForwardChannelInfo>() {
        override fun compareNonNull(left: ForwardChannelInfo, right: ForwardChannelInfo): Int {
            return CompareBuilder(left, right)
                .apply {
                    // newest updated first
                    val order = SortOrder.Descending
                    compareList.add { order.compareOrder(left.updatedTime, right.updatedTime) }
                }
                .build()
        }
    }

    /**
     * Read from preferences on every access, so each conversion uses the value current at that
     * moment.
     */
    private val _selfId
        get() = _preferencesHelper.myUserId

    private val _preferFormat
        get() = _preferencesHelper.preferUsernameFormat

    // flow ui observe
    fun flowOnAdapterFilterEvent(
        filterEventStateFlow: StateFlow<ForwardAdapter.FilterEvent>
    ) {
        // Registered under JOB_FLOW_ADAPTER_FILTER. The collection runs in the view scope and is
        // tied to the fragment lifecycle.
        cancelAndSet(
            JOB_FLOW_ADAPTER_FILTER,
            _lifecycle.viewScope.launch {
                filterEventStateFlow
                    .collectInLifecycle(_lifecycle.lifecycle) { event ->
                        when (event) {
                            // mMvpView is nullable, so a filter event that arrives with no
                            // attached view does nothing.
                            ForwardAdapter.FilterEvent.Empty -> mMvpView?.onHideItemList()
                            ForwardAdapter.FilterEvent.Exist -> mMvpView?.onShowItemList()
                        }
                    }
            }
        )
    }

    // data
    fun flowOnJoinedChannelList(excludedChannelId: Int) {
        // combine reruns the block whenever any of the three sources emits, using the latest value
        // of each.
        cancelAndSet(
            JOB_JOINED_CHANNEL_LIST,
            _lifecycle.viewScope.launch {
                // combine channels, licenses & channel permissions
                combine(
                    _accountManager.compoundEntry.flowOnAllChannelList(),
                    _licenseRepository.getUserLicenseMapStateFlow(),
                    _channelPermissionRepository.getChannelPermissionMapStateFlow()
                ) { channels, userLicenseMap, channelPermissionMap ->
                    val chatableChannels = mutableListOf<ChatChannelEntity>()

                    channels
                        .forEach {
                            // The excluded channel is dropped before any license or permission
                            // check runs.
                            if (it.channelId != excludedChannelId) {
                                val teamIgnore = isAnonymousOrChatbotDisabled(it, userLicenseMap)

                                // The permission map is keyed by Long, so the Int channel id is
                                // converted. A missing entry passes null to the helper.
                                val readOnlyIgnore = !_channelPostPermissionHelper.isAllowSendMessage(
                                    role = it,
                                    permission = channelPermissionMap[it.channelId.toLong()]
                                )

                                // A channel is kept only if it is joined, allows sending, is not
                                // flagged by the anonymous/chatbot check, and is not itself a
                                // chatbot.
                                if (it.isJoined
                                    && !readOnlyIgnore
                                    && !teamIgnore
                                    && !it.isChatbot()
                                ) {
                                    chatableChannels.add(it)
                                }
                            }
                        }

                    // Both the conversion and the TimePart grouping run on Dispatchers.Default
                    // inside timePartedIntoMap.
                    chatableChannels.timePartedIntoMap(userLicenseMap)
                }
                    .flowOn(Dispatchers.IO)
                    .tryStateIn(this)
                    .getOrNull()
                    ?.collectLatestInLifecycle(_lifecycle.lifecycle, minActiveState = Lifecycle.State.CREATED) {
                        // emit with the first 3 days sorted
                        _itemListChannel.sendSafely(it.flattenByTime())

                        // sort the remaining parts and emit again
                        it.sortRemainsPart()
                        // If the first list has not yet been received, this send replaces it in
                        // the conflated channel.
                        _itemListChannel.sendSafely(it.flattenByTime())
                    }
            }
        )

        // delay collect joined channel list
        internalFlowOnDelayChannelList()
    }

    /**
     * The channel is passed both as the channel type and as the owner of the user list that is
     * checked against the license map.
     */
    private fun isAnonymousOrChatbotDisabled(
        channel: ChatChannelEntity,
        licenseMap: Map<Long, ChatUserLicenseEntity>
    ): Boolean {
        return _userStatusHelper.isAnonymousOrChatbotDisabled(
            channelType = channel,
            userList = channel.userList,
            licenseMap = licenseMap
        )
    }

    // debounce list updates before showing them
    private fun internalFlowOnDelayChannelList() {
        // A separate job so the debounced delivery can be restarted on its own key. It is started
        // at the end of every flowOnJoinedChannelList call.
        cancelAndSet(
            JOB_JOINED_CHANNEL_LIST_DELAY,
            _lifecycle.viewScope.launch {
                // A list reaches the view only after 100 ms pass with no newer list. This
                // collapses the sorted and re-sorted sends that come close together.
                _itemListChannel.receiveAsFlow()
                    .debounce(LIST_DELAY)
                    .tryStateIn(this)
                    .getOrNull()
                    ?.collectInLifecycle(_lifecycle.lifecycle) {
                        // Only the latest debounced list is delivered, and only while the view is
                        // attached.
                        mMvpView?.onChannelListRetrieved(it)
                    }
            }
        )
    }

    // data conversion
    private suspend fun List<ChatChannelEntity>.timePartedIntoMap(
        licenseMap: Map<Long, ILicenseType>
    ): MutableMap<TimePart, List<ForwardChannelInfo>> {
        // filterNotNull drops every channel for which ForwardChannelInfo.newInstance returns null.
        // The time-part helper is given PART_IN_THREE_DAYS as its skipped part.
        return withContext(Dispatchers.Default) {

            // convert to channel info
            val channelList = map { channel ->
                ForwardChannelInfo.newInstance(
                    context = _appContext,
                    channel = channel,
                    selfId = _selfId,
                    preferFormat = _preferFormat,
                    userStatusHelper = _userStatusHelper,
                    channelNameHelper = _channelNameHelper,
                    licenseMap = licenseMap
                )
            }.filterNotNull()

            // partition into time parted map
            _timePartHelper.partitionToPartAndSort(
                channelInfoList = channelList,
                comparator = _comparator,
                skipParts = arrayOf(TimePart.PART_IN_THREE_DAYS)
            ).toMutableMap()
        }
    }

    /**
     * Sorts every part present in the map with the same comparator, including parts that are
     * already ordered. computeIfPresent leaves absent parts absent.
     */
    private suspend fun MutableMap<TimePart, List<ForwardChannelInfo>>.sortRemainsPart() {
        withContext(Dispatchers.IO) {
            TimePart.entries
                .forEach { part ->
                    computeIfPresent(part) { _, u -> u.sortedWith(_comparator) }
                }
        }
    }

    /**
     * Concatenates the parts in TimePart declaration order and skips absent ones. For example, a
     * map with only the first part [a] and the third part [b, c] flattens to [a, b, c].
     */
    private fun Map<TimePart, List<ForwardChannelInfo>>.flattenByTime(): List<ForwardChannelInfo> {
        // flatten the parts into one list, in TimePart order
        return TimePart.entries
            .flatMap { part -> get(part) ?: emptyList() }
    }

    companion object {
        private const val JOB_FLOW_ADAPTER_FILTER = "flow_adapter_filter"
        private const val JOB_JOINED_CHANNEL_LIST = "joined_channel_list"
        private const val JOB_JOINED_CHANNEL_LIST_DELAY = "joined_channel_list_delay"

        /**
         * Debounce window for delivering lists to the view.
         */
        private val LIST_DELAY: Duration = 100.toDuration(DurationUnit.MILLISECONDS)
    }
}
