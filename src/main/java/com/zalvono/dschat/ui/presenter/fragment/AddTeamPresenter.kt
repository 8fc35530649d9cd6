/*
 * Builds the list of teams the user can add, shows it in the view, and runs related lookups for
 * one team. Team entities are filtered, mapped to items, sorted by name and passed to the view,
 * which shows or hides the list depending on whether it is empty. The presenter also relays
 * adapter filter events, finds a team's general channel and reports its member counts. Each job is
 * passed to cancelAndSet under its own key, and view callbacks are skipped while mMvpView is null.
 */
package com.zalvono.dschat.ui.presenter.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.TeamMemberRepository
import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import com.zalvono.dschat.data.model.isExplicit
import com.zalvono.dschat.data.model.isPrivate
import com.zalvono.dschat.data.model.isPublic
import com.zalvono.dschat.data.model.item.add.AddTeamItem
import com.zalvono.dschat.ext.collectLatestInLifecycle
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.ui.adapter.flexiable.AddTeamAdapter
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.fragment.IAddTeamMvpView
import com.zalvono.dschat.ui.presenter.compat.rxjava.IRxDisposable
import com.zalvono.dschat.ui.presenter.compat.rxjava.RxDisposableProvider
import com.zalvono.dschat.util.comparator.AlphanumericComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

class AddTeamPresenter @Inject constructor(
    private val _lifecycle: FragmentLifecycle,
    internal val _accountManager: AccountManager,
    internal val _comparator: AlphanumericComparator,
    private val _teamMemberRepository: TeamMemberRepository
) : BaseFragmentPresenter<IAddTeamMvpView>(),
    IRxDisposable by RxDisposableProvider() {

    /**
     * These are the cancelAndSet keys, one for each public method, so a job started by one method
     * is tracked apart from the others.
     */
    companion object {
        private const val JOB_FLOW_ADAPTER_FILTER = "flow_adapter_filter"
        private const val JOB_FLOW_TEAM = "flow_team"
        private const val JOB_TEAM_GENERAL_CHANNEL = "team_general_channel"
        private const val JOB_TEAM_MEMBER = "team_member"
    }

    fun flowOnAdapterFilterEvent(filterEventStateFlow: StateFlow<AddTeamAdapter.FilterEvent>) {
        cancelAndSet(
            JOB_FLOW_ADAPTER_FILTER,
            _lifecycle.viewScope.launch(Dispatchers.Main.immediate) {
                // Collecting in viewScope ties this to the fragment's view, and Main.immediate
                // runs the callbacks without a second dispatch when already on the main thread.
                filterEventStateFlow.collect { filterEvent ->
                    when (filterEvent) {
                        AddTeamAdapter.FilterEvent.Empty -> mMvpView?.onHideItemList()
                        AddTeamAdapter.FilterEvent.Exist -> mMvpView?.onShowItemList()
                    }
                }
            }
        )
    }

    fun flowOnTeamList() {
        cancelAndSet(
            JOB_FLOW_TEAM,
            _lifecycle.viewScope.launch(Dispatchers.Main.immediate) {
                // Because of flowOn, the mapping runs on IO. If tryStateIn gives no flow,
                // getOrNull returns null and nothing is collected.
                _accountManager.teamEntry.flowOnTeamList()
                    .map { teamList -> teamList.toAddTeamItemList() }
                    .flowOn(Dispatchers.IO)
                    .tryStateIn(this)
                    .getOrNull()
                    ?.collectLatestInLifecycle(_lifecycle.lifecycle) { teamList ->
                        val sortedItemList = getSortedItemList(teamList)
                        // With collectLatest, a newer team list cancels the sorting of an older
                        // one that is still running.
                        mMvpView?.onItemListRetrieved(sortedItemList)
                        if (sortedItemList.isEmpty()) mMvpView?.onHideItemList() else mMvpView?.onShowItemList()
                    }
            }
        )
    }

    fun checkTeamGeneralChannel(teamId: Long) {
        cancelAndSet(
            JOB_TEAM_GENERAL_CHANNEL,
            _lifecycle.scope.launch {
                // Only the first emission of the channel list is read. The result is null when the
                // flow is empty or no channel matches the team and is general, and null is still
                // passed to the view.
                val teamGeneralChannel = withContext(Dispatchers.IO) {
                    _accountManager.channelEntry.flowOnChannelList().firstOrNull()
                        ?.firstOrNull { channel -> channel.teamId == teamId && channel.isGeneral }
                }
                // Stops here if the job was cancelled during the IO read, for example by a newer
                // call.
                ensureActive()

                // Suspends until the lifecycle reaches STARTED, so the result is delayed rather
                // than dropped while the fragment is stopped.
                _lifecycle.owner.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                    mMvpView?.onTeamGeneralChannelRetrieved(teamId, teamGeneralChannel)
                }
            }
        )
    }

    fun fetchTeamMember(item: AddTeamItem) {
        cancelAndSet(
            JOB_TEAM_MEMBER,
            _lifecycle.scope.launch {
                val teamId = item.info.id
                // If the remote fetch flow emits nothing, the job returns without calling the
                // view.
                val (teamMemberMap, secondMap) = _teamMemberRepository.getTeamMemberMapPairFlow(teamId, TeamMemberRepository.FetchMode.RemoteFetch(true)).firstOrNull() ?: return@launch
                // Unlike checkTeamGeneralChannel, the state is checked once and the result is
                // dropped if below STARTED.
                val isAtListStarted = _lifecycle.isLifecycleAtLeast(Lifecycle.State.STARTED)
                if (isAtListStarted) {
                    mMvpView?.apply {
                        val explicitMemberMap = teamMemberMap.filterValues { it.isExplicit() }
                        // Only explicit members are counted in the first number, while the second
                        // map's size is passed unfiltered.
                        onTeamMemberCountRetrieved(explicitMemberMap.size, secondMap.size, item)
                    }
                }
            }
        )
    }

    private suspend fun getSortedItemList(itemList: List<AddTeamItem>): List<AddTeamItem> {
        return withContext(Dispatchers.IO) {
            // sortedWith is stable, so items whose names compare equal keep their incoming order.
            itemList.sortedWith { lhs, rhs ->
                _comparator.compare(lhs.info.name, rhs.info.name)
            }
        }
    }

    // Keeps public teams and private teams that are already joined.
    private fun List<ChatTeamEntity>.toAddTeamItemList(): List<AddTeamItem> {
        // && binds tighter than ||, so a private team that is not joined maps to null and is
        // dropped.
        return mapNotNull { teamEntity ->
            if (teamEntity.isPublic() || teamEntity.isPrivate() && teamEntity.isJoined) AddTeamItem.newInstance(
                teamEntity
            ) else null
        }
    }
}
