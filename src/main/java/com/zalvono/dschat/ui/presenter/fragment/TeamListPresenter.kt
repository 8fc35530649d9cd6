/*
 * Builds and keeps the team pane's list state. Sort requests are held in a conflated channel,
 * updateState sorts a team group list for one request, and the result is published through a
 * StateFlow of ItemListState. flowOnTeamItemList combines that state with the tab list for the
 * view, while the mark-all-as-read action and the unread-per-tab check read the same state. The
 * part trees nest flag parts (unread, starred), name-initial parts and time parts, each ending in
 * leaves of items; rough sorting fills them and sortRemainParts finishes them.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.ChannelTabRepository
import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.data.model.item.team.TeamChannelItem
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.TeamListFragmentStateType
import com.zalvono.dschat.ui.callback.IFlowableMainBottomNavigation
import com.zalvono.dschat.ui.callback.IFlowableMainList
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.fragment.ITeamListMvpView
import com.zalvono.dschat.ui.mvpview.fragment.ITeamListMvpView.ItemListState
import com.zalvono.dschat.ui.presenter.oneshotAwait
import com.zalvono.dschat.ui.state.channel.ChannelBadge
import com.zalvono.dschat.ui.state.list.ChannelTabContext
import com.zalvono.dschat.ui.state.list.ListSortType
import com.zalvono.dschat.ui.state.list.TeamGroupList
import com.zalvono.dschat.ui.viewmodel.MainToolbarViewModel
import com.zalvono.dschat.ui.viewmodel.TeamListFragmentStateTypeViewModel
import com.zalvono.dschat.ui.viewmodel.TeamListViewModel
import com.zalvono.dschat.util.comparator.AlphanumericComparator
import com.zalvono.dschat.util.comparator.GraphemePartComparator
import com.zalvono.dschat.util.comparator.TeamListItemComparator
import com.zalvono.dschat.util.comparator.part.FlagPartHelper
import com.zalvono.dschat.util.comparator.part.GraphemePart
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelNameGraphemePartHelper
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelStarPartHelper
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelTimePartHelper
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelUnreadPartHelper
import com.zalvono.dschat.util.comparator.part.TeamListItemCustomTabChannelNameGraphemePartHelper
import com.zalvono.dschat.util.comparator.part.TeamListItemCustomTabChannelTimePartHelper
import com.zalvono.dschat.util.comparator.part.TeamListItemTeamNameGraphemePartHelper
import com.zalvono.dschat.util.comparator.part.TimePartHelper
import com.zalvono.dschat.util.comparator.part.node.TeamPartNode
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import com.zalvono.dschat.ui.presenter.fragment.flowOnMainBottomNavigation as collectMainBottomNavigation
import com.zalvono.dschat.ui.presenter.fragment.flowOnMainTeamList as collectMainTeamList
import com.zalvono.dschat.ui.presenter.fragment.flowOnSharedEvent as collectSharedEvent

/**
 * Sorts the main team list for the team pane: channels grouped by team (teams by initial letter),
 * inside a team by channel name or update time, unread and starred first when asked, plus the
 * channels of the custom tabs. A rough list is drawn first, the fully sorted one after it.
 */
@FragmentScope
class TeamListPresenter @Inject constructor(
    internal val _lifecycle: FragmentLifecycle,
    private val _accountManager: AccountManager,
    internal val _graphemePartComparator: GraphemePartComparator,
    internal val _teamNameGraphemePartHelper: TeamListItemTeamNameGraphemePartHelper,
    private val _channelNameGraphemePartHelper: TeamListItemChannelNameGraphemePartHelper,
    private val _customTabChannelNameGraphemePartHelper: TeamListItemCustomTabChannelNameGraphemePartHelper,
    private val _channelTimePartHelper: TeamListItemChannelTimePartHelper,
    private val _customTabChannelTimePartHelper: TeamListItemCustomTabChannelTimePartHelper,
    private val _channelUnreadPartHelper: TeamListItemChannelUnreadPartHelper,
    private val _channelStarPartHelper: TeamListItemChannelStarPartHelper,
    private val _channelTabRepository: ChannelTabRepository,
    internal val _alphanumericComparator: AlphanumericComparator
) : BaseFragmentPresenter<ITeamListMvpView>() {

    companion object {
        /** Repeated taps on the bottom tab are handled at most this often. */
        val BOTTOM_NAV_DELAY = 500.milliseconds
    }

    /**
     * A sort setting: the team sort key plus whether unread channels go first. As a data class,
     * two requests with the same values are equal.
     */
    data class SortRequest(val sortBy: ListSortType.Team, val isUnreadFirst: Boolean)

    /** Keys of a flag partition (starred, unread): flagged items come first. */
    enum class FlagPart { FLAGGED, OTHERS }

    /**
     * Result of rough sorting: the list to draw at once, plus the team and hidden part trees it
     * was flattened from, kept so the rest of the sorting can run on them later.
     */
    sealed class SortPartPayload(
        val teamGroupList: TeamGroupList,
        val teamPartedNode: TeamPartNode,
        val hiddenPartedNode: TeamPartNode
    ) {
        /**
         * Finishes the order by sorting the team tree and the hidden tree with the same
         * comparator.
         */
        fun sortRemainParts(comparator: TeamListItemComparator) {
            teamPartedNode.sortWith(comparator)
            hiddenPartedNode.sortWith(comparator)
        }
    }

    class TeamGraphemePartPayload(teamGroupList: TeamGroupList, teamPartedNode: TeamPartNode, hiddenPartedNode: TeamPartNode) :
        SortPartPayload(teamGroupList, teamPartedNode, hiddenPartedNode)

    /**
     * Conflated: a request not yet received is replaced by a newer one, so quick changes to the
     * settings lead to one sort with the last setting, and sends never suspend.
     */
    internal val _sortRequestChannel = Channel<SortRequest>(Channel.CONFLATED)
    /**
     * Null until the first list is set. flowOnTeamItemList waits for it with filterNotNull, and
     * mark all as read treats null like an empty list.
     */
    private val _itemListStateFlow = MutableStateFlow<ItemListState?>(null)

    fun flowOnSharedEvent(eventSharedFlow: SharedFlow<TeamListViewModel.Event>) {
        /**
         * Calls the package-level function of the same name through its import alias, not this
         * member.
         */
        _lifecycle.scope.launch { collectSharedEvent(eventSharedFlow) }
    }

    fun flowOnMainTeamList(mainList: IFlowableMainList?) {
        // Without a main list nothing is collected and no coroutine is started.
        mainList ?: return
        _lifecycle.scope.launch { collectMainTeamList(mainList) }
    }

    fun flowOnMainBottomNavigation(mainBottomNavigation: IFlowableMainBottomNavigation?) {
        mainBottomNavigation ?: return
        _lifecycle.scope.launch { collectMainBottomNavigation(mainBottomNavigation) }
    }

    fun flowOnMainToolbar(mainToolbarViewModel: MainToolbarViewModel, stateTypeViewModel: TeamListFragmentStateTypeViewModel) {
        // Sort requests, showing the hidden tab and mark all as read run as three separate
        // coroutines, so one waiting collector does not hold up the others.
        _lifecycle.scope.launch { launchSortRequestFlow(mainToolbarViewModel) }
        _lifecycle.scope.launch { launchShowHiddenTabFlow(mainToolbarViewModel, stateTypeViewModel) }
        // "Mark all as read": views every listed channel that has unread posts.
        _lifecycle.scope.launch {
            // Uses the list as it is when the action comes. Only channels with a badge count above
            // zero count, and each id is sent once, so ids [5, 5, 9] send 5 and 9 only. Calls run
            // one after another on the IO dispatcher, and runCatching keeps one failing channel
            // from stopping the rest.
            mainToolbarViewModel.markAllAsReadActionFlow.collectInLifecycle(_lifecycle.lifecycle) {
                (_itemListStateFlow.value as? ItemListState.Exist)?.teamLabelList.orEmpty().filterIsInstance<TeamChannelItem>()
                    .filter { it.badge.count > 0 }.map { it.info.channelId }.distinct()
                    .let { ids -> withContext(Dispatchers.IO) { ids.forEach { runCatching { _accountManager.channelEntry.sendViewChannel(it, false).oneshotAwait() } } } }
            }
        }
    }

    fun flowOnTeamPermission() {
        _lifecycle.scope.launch {
            _accountManager.teamEntry.flowOnTeamPermissionMap()
                .collectInLifecycle(_lifecycle.lifecycle, collector = TeamPermissionCollector(this@TeamListPresenter))
        }
    }

    /** The tabs: the user's visible tab order ("team" tab setting) resolved against the channel tabs. */
    fun flowOnStateTypeList(stateTypeViewModel: TeamListFragmentStateTypeViewModel) {
        _lifecycle.scope.launch {
            // combine emits once both the tab map and the mapped user tab order have a value, then
            // again whenever either changes.
            _channelTabRepository.getChannelTabMapStateFlow()
                .combine(TeamUserTabListMapper(_channelTabRepository.getUserTabMapStateFlow())) { tabMap, order ->
                    TeamListFragmentStateType.newListInstance(tabMap, order)
                }
                .collectInLifecycle(_lifecycle.lifecycle, collector = StateTypeListCollector(stateTypeViewModel))
        }
    }

    fun flowOnTeamItemList(stateTypeViewModel: TeamListFragmentStateTypeViewModel) {
        _lifecycle.scope.launch {
            val mapper = TeamItemStateMapper(this@TeamListPresenter)
            // Emits again when either the item state or the tab list changes; nothing reaches the
            // collector before the first item state is set.
            _itemListStateFlow.filterNotNull()
                .combine(stateTypeViewModel.stateTypeListStateFlow) { state, typeList -> mapper(state, typeList) }
                .collectInLifecycle(_lifecycle.lifecycle, collector = TeamItemListCollector(this@TeamListPresenter))
        }
    }

    /** Tells the view whether leaving the team would leave a private channel with no member. */
    fun checkLeaveTeamWithPrivateChannelAlone(teamId: Long) {
        _lifecycle.scope.launch {
            // Reads one snapshot of the channel list through first(), not a running flow.
            val hasPrivateChannelAlone = _accountManager.channelEntry.flowOnChannelList().first().any {
                // All four conditions must hold. A missing member count counts as zero, so a
                // joined private channel of this team with no count, or with a count of 1, makes
                // the result true.
                it.teamId == teamId && it.isJoined && it.isPrivate && (it.totalMemberCount ?: 0) <= 1
            }
            CheckLeaveTeamWithPrivateChannelAloneAction(this@TeamListPresenter, hasPrivateChannelAlone)()
        }
    }

    /** Whether each tab holds a channel with unread messages that are not muted. */
    fun getStateTypeHasUnreadMap(state: ItemListState, list: List<TeamListFragmentStateType>): Map<TeamListFragmentStateType, Boolean> {
        // Any state other than Exist yields false for every tab, still with one entry per tab in
        // list.
        val exist = state as? ItemListState.Exist ?: return list.associateWith { false }
        // Starred copies are skipped, and only Mention and NotMention badges count.
        val unreadList = exist.teamLabelList.filterIsInstance<TeamChannelItem>()
            .filter { !it.isCopiedFromStarred && (it.badge is ChannelBadge.Mention || it.badge is ChannelBadge.NotMention) }
        return list.associateWith { type ->
            when (type) {
                // All looks only at channels that are not hidden, and Hidden only at hidden ones.
                // A custom tab matches by channel tab id, and every other tab type is false.
                TeamListFragmentStateType.All -> unreadList.any { !it.isHiddenItem() }
                TeamListFragmentStateType.Hidden -> unreadList.any { it.isHiddenItem() }
                is TeamListFragmentStateType.Custom -> unreadList.any { (it.channelTabContext as? ChannelTabContext.Custom)?.channelTabId == type.channelTabId }
                else -> false
            }
        }
    }

    /**
     * Publishes an Exist state with two empty lists rather than null, so collectors waiting on
     * filterNotNull get an empty list.
     */
    fun updateEmptyState() = setNewItemListsAndDispatchStateUpdate(emptyList(), emptyList())

    /**
     * coroutineScope makes this suspend until every child job started by the block has finished,
     * and a failure in one cancels the others.
     */
    suspend fun updateState(list: TeamGroupList, request: SortRequest) = coroutineScope {
        val block = TeamListUpdateStateBlock(request, this@TeamListPresenter, list)
        // The block runs with this coroutine scope as receiver, so its async work belongs to it.
        with(block) { this@coroutineScope.invoke() }
    }

    fun setNewItemListsAndDispatchStateUpdate(allList: List<IItemLabel.Team>, customTabItemList: List<TeamChannelItem>) {
        // Replaces the whole state, which flowOnTeamItemList and the mark-all-as-read action read
        // from here.
        _itemListStateFlow.value = ItemListState.Exist(allList, customTabItemList)
    }

    /**
     * Starts, inside scope, the suspending three-argument function of the same name, so the team
     * part can be built while other work runs.
     */
    fun getTeamPartPayloadDeferred(
        scope: CoroutineScope,
        teamGroupList: TeamGroupList,
        sortRequest: SortRequest,
        comparator: TeamListItemComparator
    ): Deferred<TeamGraphemePartPayload> = scope.async { getTeamPartPayloadDeferred(teamGroupList, sortRequest, comparator) }

    /**
     * Built in its own async job, so the custom tab part can be built alongside the team part.
     */
    fun getCustomTabPartDeferred(
        scope: CoroutineScope,
        teamGroupList: TeamGroupList,
        sortRequest: SortRequest,
        comparator: TeamListItemComparator
    ): Deferred<TeamPartNode.Branch<out Enum<*>>> = scope.async { CustomTabPartBuilder(teamGroupList, sortRequest, this@TeamListPresenter, comparator).build() }

    /** Starred channels of different teams with one name show their team name too. */
    fun getUpdatedChannelNameIfConflict(starredList: List<IItemLabel.Team>): List<IItemLabel.Team> {
        // Only channel items whose name is shared by at least two starred channels are marked.
        // Example: starred general in two teams and random in one marks both general items and
        // leaves random and non-channel items as they were, in the same order.
        val conflictNames = starredList.filterIsInstance<TeamChannelItem>().groupBy { it.info.name }.filterValues { it.size > 1 }.keys
        return starredList.map { if (it is TeamChannelItem && it.info.name in conflictNames) it.copy(isDisplayTeamName = true) else it }
    }

    /**
     * Wraps the package-level builder in coroutineScope so any jobs it starts finish before the
     * payload returns.
     */
    suspend fun roughSortedIntoTeamGraphemePartPayloadByAlphanumeric(
        teamGroupList: TeamGroupList,
        comparator: TeamListItemComparator,
        isUnreadFirst: Boolean
    ): TeamGraphemePartPayload = coroutineScope { buildTeamGraphemePartPayload(this@TeamListPresenter, teamGroupList, comparator, isUnreadFirst) }

    suspend fun roughSortedIntoTeamGraphemePartPayloadByUpdatedTime(
        teamGroupList: TeamGroupList,
        comparator: TeamListItemComparator,
        isUnreadFirst: Boolean
    ): TeamGraphemePartPayload {
        // Only channel items go into a tree; other labels in the list are dropped. Unread first
        // picks the unread-grouped builder, otherwise the plain time-grouped one.
        suspend fun node(list: List<IItemLabel.Team>): TeamPartNode {
            val items = list.filterIsInstance<TeamChannelItem>()
            return if (isUnreadFirst) getTeamGroupedUnreadTimePartedNode(items, comparator)
            else TeamGroupedTimePartBuilder(this, items, this, comparator).build()
        }
        // Hidden channels get their own tree, so they stay apart from the team list.
        val normalNode = node(teamGroupList.teamList)
        val hiddenNode = node(teamGroupList.hiddenList)
        // Starred channels are sorted fully at once. The team and hidden lists are flattened rough
        // trees, and the trees are kept for sortRemainParts.
        return TeamGraphemePartPayload(
            TeamGroupList(teamGroupList.starredList.sortedWith(comparator), normalNode.flatten(), hiddenNode.flatten()),
            normalNode,
            hiddenNode
        )
    }

    // ===== parted nodes =====
    private fun leaf(list: List<IItemLabel.Team>) = TeamPartNode.Leaf(list.toMutableList())

    /**
     * Parts are ordered by comparator. As in any sorted map, parts the comparator ranks equal
     * merge into one key and only one of their nodes is kept.
     */
    fun <Part> sortedToBranchNode(map: Map<Part, TeamPartNode>, comparator: Comparator<in Part>): TeamPartNode.Branch<Part> =
        TeamPartNode.Branch(map.toSortedMap(comparator))

    private fun flagNode(
        helper: FlagPartHelper<TeamChannelItem>,
        list: List<TeamChannelItem>,
        child: (List<TeamChannelItem>) -> TeamPartNode
    ): TeamPartNode.Branch<FlagPart> {
        // A key missing from the partition adds no child, so a list with no flagged items gives a
        // branch with OTHERS only.
        val parted = helper.partitionToPart(list)
        // toMap keeps insertion order, so the map passed in has FLAGGED before OTHERS.
        return TeamPartNode.Branch(
            listOfNotNull(
                parted[true]?.let { FlagPart.FLAGGED to child(it) },
                parted[false]?.let { FlagPart.OTHERS to child(it) }
            ).toMap()
        )
    }

    /**
     * The helper splits the list into time parts and sorts it with comparator; each part becomes
     * one leaf.
     */
    private fun timeNode(helper: TimePartHelper<TeamChannelItem>, list: List<TeamChannelItem>, comparator: TeamListItemComparator) =
        TeamPartNode.Branch(helper.partitionToPartAndSort(list, comparator).mapValues { leaf(it.value) })

    /** Teams by initial letter of the team name; items unsorted inside a part. */
    fun getTeamGroupedGraphemePartedNode(list: List<IItemLabel.Team>): TeamPartNode.Branch<GraphemePart> =
        sortedToBranchNode(
            _teamNameGraphemePartHelper.partitionToPart(list.filterIsInstance<TeamChannelItem>()).mapValues { getTeamChannelGraphemePartedNode(it.value) },
            _graphemePartComparator
        )

    /**
     * Channel name parts are ordered by the grapheme comparator; items inside each leaf keep their
     * input order.
     */
    fun getTeamChannelGraphemePartedNode(list: List<TeamChannelItem>): TeamPartNode =
        sortedToBranchNode(_channelNameGraphemePartHelper.partitionToPart(list).mapValues { leaf(it.value) }, _graphemePartComparator)

    fun getTeamChannelTimePartedNode(list: List<TeamChannelItem>, comparator: TeamListItemComparator): TeamPartNode =
        timeNode(_channelTimePartHelper, list, comparator)

    /**
     * Unread channels come first, then the rest, each group fully sorted with comparator in a
     * single leaf.
     */
    fun getTeamChannelUnreadGraphemePartedNode(list: List<TeamChannelItem>, comparator: TeamListItemComparator): TeamPartNode =
        flagNode(_channelUnreadPartHelper, list) { leaf(it.sortedWith(comparator)) }

    /**
     * Unread channels first, then the rest, each group split further into time parts.
     */
    fun getTeamChannelUnreadTimePartedNode(list: List<TeamChannelItem>, comparator: TeamListItemComparator): TeamPartNode =
        flagNode(_channelUnreadPartHelper, list) { getTeamChannelTimePartedNode(it, comparator) }

    /**
     * Starred first, then by name initial; unlike the team tree, each leaf is sorted with
     * comparator.
     */
    fun getCustomTabChannelStarGraphemePartedNode(list: List<TeamChannelItem>, comparator: TeamListItemComparator): TeamPartNode.Branch<FlagPart> =
        flagNode(_channelStarPartHelper, list) { part ->
            sortedToBranchNode(_customTabChannelNameGraphemePartHelper.partitionToPart(part).mapValues { leaf(it.value.sortedWith(comparator)) }, _graphemePartComparator)
        }

    fun getCustomTabChannelStarTimePartedNode(list: List<TeamChannelItem>, comparator: TeamListItemComparator): TeamPartNode.Branch<FlagPart> =
        flagNode(_channelStarPartHelper, list) { timeNode(_customTabChannelTimePartHelper, it, comparator) }

    /**
     * Three levels: unread, then starred, then name initial. Example: an unread starred channel
     * lands under FLAGGED, then FLAGGED, then its letter part.
     */
    fun getCustomTabChannelUnreadStarGraphemePartedNode(list: List<TeamChannelItem>, comparator: TeamListItemComparator): TeamPartNode.Branch<FlagPart> =
        flagNode(_channelUnreadPartHelper, list) { getCustomTabChannelStarGraphemePartedNode(it, comparator) }

    /**
     * The same three levels, with time parts at the bottom.
     */
    fun getCustomTabChannelUnreadStarTimePartedNode(list: List<TeamChannelItem>, comparator: TeamListItemComparator): TeamPartNode.Branch<FlagPart> =
        flagNode(_channelUnreadPartHelper, list) { getCustomTabChannelStarTimePartedNode(it, comparator) }
}
