/*
 * Builds the channel list for an add-channel screen from the account's combined team and channel
 * stream, sorts it, and pushes it to the view while showing or hiding the list. Adapter filter
 * events can also toggle list visibility, and a member lookup reports member counts for one chosen
 * item. Each of the three operations runs under its own job key through cancelAndSet, so calling
 * one again replaces its earlier job. Pushes to the view go through the nullable mMvpView, so they
 * do nothing when no view is attached.
 */
package com.zalvono.dschat.ui.presenter.fragment

import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.entry.ChannelEntry
import com.zalvono.dschat.data.account.repository.ChannelMemberRepository
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.model.isExplicit
import com.zalvono.dschat.data.model.isPrivate
import com.zalvono.dschat.data.model.isPublic
import com.zalvono.dschat.data.model.item.add.AddChannelItem
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.ui.adapter.flexiable.AddChannelAdapter
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.fragment.IAddChannelMvpView
import com.zalvono.dschat.ui.presenter.compat.rxjava.IRxDisposable
import com.zalvono.dschat.ui.presenter.compat.rxjava.RxDisposableProvider
import com.zalvono.dschat.ui.state.channel.ChannelInfo
import com.zalvono.dschat.ui.state.channel.ChannelVisibleType
import com.zalvono.dschat.util.SortOrder
import com.zalvono.dschat.util.comparator.AlphanumericComparator
import com.zalvono.dschat.util.comparator.CompareBuilder
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class AddChannelPresenter @Inject constructor(
    private val _lifecycle: FragmentLifecycle,
    private val _accountManager: AccountManager,
    private val _comparator: AlphanumericComparator,
    private val _channelEntry: ChannelEntry,
    private val _channelMemberRepository: ChannelMemberRepository,
) : BaseFragmentPresenter<IAddChannelMvpView>(), IRxDisposable by RxDisposableProvider() {
    /**
     * Job keys for cancelAndSet; starting a job under a key that is already in use replaces the
     * running job.
     */
    companion object {
        private const val JOB_FLOW_CHANNEL = "flow_channel"
        private const val JOB_FLOW_ADAPTER_FILTER = "flow_adapter_filter"
        private const val JOB_CHANNEL_MEMBER = "channel_member"
    }

    /**
     * Get channel list by given team.
     * @param teamId null => All channel
     */
    fun flowOnChannelItemList(teamId: Long?) {
        cancelAndSet(JOB_FLOW_CHANNEL, _lifecycle.viewScope.launch {
            // If tryStateIn fails, getOrNull yields null, the rest of the chain is skipped and the
            // view receives nothing.
            _accountManager.compoundEntry
                .flowOnTeamAndChannel()
                .map { (teamList, channelList) ->
                    val teamMap = teamList.filter { it.isJoined }.associateBy { it.teamId }
                    // With teamId 5 only channels of team 5 stay, while null keeps all teams. A
                    // channel passes if it is public, or private and joined, because && binds
                    // tighter than ||. Channels with a null teamId, or whose team is not in the
                    // joined-team map, are dropped by mapNotNull.
                    channelList
                        .filter { teamId == null || it.teamId == teamId }
                        .filter { it.isPublic || it.isPrivate && it.isJoined }
                        .mapNotNull { channel ->
                            teamMap[channel.teamId ?: return@mapNotNull null]?.let { team ->
                                channel.toAddChannelItem(team.name)
                            }
                        }
                }
                .flowOn(Dispatchers.IO)
                .tryStateIn(this)
                .getOrNull()
                ?.map { sortedItemList(it) }
                ?.flowOn(Dispatchers.IO)
                ?.conflate()
                ?.collectInLifecycle(_lifecycle.lifecycle) {
                    // The list is delivered before the visibility call, so an empty result still
                    // reaches the view and then hides the list.
                    mMvpView?.onItemListRetrieved(it)
                    if (it.isEmpty()) {
                        mMvpView?.onHideItemList()
                    } else {
                        mMvpView?.onShowItemList()
                    }
                }
        })
    }

    @Suppress("MemberVisibilityCanBePrivate")
    private suspend fun sortedItemList(list: List<AddChannelItem>): List<AddChannelItem> {
        // A new CompareBuilder is created for every pair the sort compares, so the two comparison
        // lambdas always read the current pair.
        return withContext(Dispatchers.IO) {
            list.sortedWith { o1, o2 ->
                val builder = CompareBuilder(o1, o2)
                // By name through the alphanumeric comparator, then by channel id
                builder.compareList.add {
                    _comparator.compare(builder.left.info.name, builder.right.info.name)
                }
                builder.compareList.add {
                    SortOrder.Ascending.compareOrder(builder.left.info.channelId, builder.right.info.channelId)
                }
                builder.build()
            }
        }
    }

    /**
     * The list's visibility follows the adapter's filter result: Empty hides it and Exist shows
     * it.
     */
    fun flowOnAdapterFilterEvent(filterEventStateFlow: StateFlow<AddChannelAdapter.FilterEvent>) {
        cancelAndSet(JOB_FLOW_ADAPTER_FILTER, _lifecycle.viewScope.launch {
            filterEventStateFlow.collectInLifecycle(_lifecycle.lifecycle) { event ->
                when (event) {
                    AddChannelAdapter.FilterEvent.Empty -> mMvpView?.onHideItemList()
                    AddChannelAdapter.FilterEvent.Exist -> mMvpView?.onShowItemList()
                }
            }
        })
    }

    /**
     * The team name comes from the joined-team map built in flowOnChannelItemList.
     */
    private fun ChatChannelEntity.toAddChannelItem(teamName: String): AddChannelItem {
        return AddChannelItem(
            ChannelInfo.newInstance(this),
            ChannelVisibleType.fromType(this),
            teamName,
            purpose,
            isJoined,
            createAt.orZero()
        )
    }

    fun fetchChannelMember(item: AddChannelItem) {
        // This job uses _lifecycle.scope rather than viewScope, and its result is not collected
        // through collectInLifecycle.
        cancelAndSet(JOB_CHANNEL_MEMBER, _lifecycle.scope.launch {
            // Only the first emission of a remote fetch is used. If the flow completes without
            // emitting, the job returns and the view is not notified.
            val (member, total) = _channelMemberRepository.getChannelMemberMapPairFlow(
                item.info.channelId.toLong(),
                ChannelMemberRepository.FetchMode.RemoteFetch(true)
            ).firstOrNull() ?: return@launch

            // The result is delivered only when the lifecycle is at least STARTED; otherwise it is
            // discarded.
            if (_lifecycle.isLifecycleAtLeast(Lifecycle.State.STARTED)) {
                // The first count includes only members whose value is explicit, while the second
                // is the size of the whole total collection.
                mMvpView?.onChannelMemberCountRetrieved(
                    member.count { it.value.isExplicit() },
                    total.size,
                    item
                )
            }
        })
    }
}
