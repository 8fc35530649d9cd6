/*
 * Builds member lists for a team, a channel or a fixed set of user ids, and pushes each finished
 * list to the attached view. Each builder combines repository flows for members, users, groups and
 * licenses into one list, with owners first and then everyone else, each part sorted by name. The
 * channel builder also reads two pieces of shared state, the edit-mode flag and the set of
 * selected user ids. These are changed through setMemberEditable, select and unselect, and every
 * change rebuilds the channel list with fresh selection flags. All three list builders hand their
 * job to cancelAndSet under the same key.
 */
package com.zalvono.dschat.ui.presenter.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.ChannelMemberRepository
import com.zalvono.dschat.data.account.repository.GroupRepository
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.account.repository.TeamMemberRepository
import com.zalvono.dschat.data.local.room.entity.ChatGroupEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberGroupRoleInfo
import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberRoleInfo
import com.zalvono.dschat.data.local.room.entity.model.TeamMemberGroupRoleInfo
import com.zalvono.dschat.data.local.room.entity.model.TeamMemberRoleInfo
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.IMembershipKind
import com.zalvono.dschat.data.model.IRole
import com.zalvono.dschat.data.model.isExplicit
import com.zalvono.dschat.data.model.isOwner
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.getInitialism
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.ui.adapter.recycler.MembersAdapter
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.ui.mvpview.fragment.IMemberMvpView
import com.zalvono.dschat.ui.state.user.MemberInfo
import com.zalvono.dschat.util.comparator.AlphanumericComparator
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MemberPresenter @Inject constructor(
    internal val _lifecycle: FragmentLifecycle,
    private val _accountManager: AccountManager,
    private val _comparator: AlphanumericComparator,
    private val _teamMemberRepository: TeamMemberRepository,
    private val _channelMemberRepository: ChannelMemberRepository,
    private val _groupRepository: GroupRepository,
    private val _licenseRepository: LicenseRepository,
    internal val _userStatusHelper: UserStatusHelper
) :
    BaseFragmentPresenter<IMemberMvpView>() {

    /**
     * Job keys for cancelAndSet; the team, channel and user-id list builders all use
     * JOB_FLOW_MEMBER_LIST.
     */
    companion object {
        private const val JOB_FLOW_ADAPTER_FILTER = "flow_adapter_filter"
        private const val JOB_FLOW_MEMBER_LIST = "flow_member_list"
        private const val JOB_INVITED_MEMBER = "invited_member"
    }

    /**
     * Ids of the users ticked while editing; it is only read through getEditModeStateFlow and is
     * emptied when editing is turned off.
     */
    private val _selectedUserIdSetStateFlow = MutableStateFlow<Set<Long>>(emptySet())

    private val _isEditModeStateFlow = MutableStateFlow(false)

    /**
     * Shows or hides the item list depending on whether the adapter's filter left any rows; a null
     * event means nothing has been filtered yet, so the view is left as it is.
     */
    fun flowOnAdapterFilterEvent(filterEventStateFlow: StateFlow<MembersAdapter.FilterEvent?>) {

        cancelAndSet(JOB_FLOW_ADAPTER_FILTER, _lifecycle.viewScope.launch {
            filterEventStateFlow.collectInLifecycle(_lifecycle.lifecycle) { filterEvent ->
                when (filterEvent) {
                    MembersAdapter.FilterEvent.Empty -> mMvpView?.onHideItemList()
                    MembersAdapter.FilterEvent.Exist -> mMvpView?.onShowItemList()
                    null -> Unit
                }
            }
        })
    }

    /**
     * If the team member flow cannot be turned into a state flow, the coroutine ends and no list
     * is sent. The flows are combined on the IO dispatcher, and conflate passes only the newest
     * list to a slow collector. Team users are built with no selection flag, so edit mode has no
     * effect here.
     */
    fun flowOnTeamMemberList(teamId: Long) {

        cancelAndSet(JOB_FLOW_MEMBER_LIST, _lifecycle.viewScope.launch {
            val teamMemberInfoPairFlow = getTeamMemberMapPairStateFlow(teamId) ?: return@launch
            val memberFlow = combine(
                teamMemberInfoPairFlow,
                getUserMapFlow(),
                _groupRepository.getGroupMapFlow(),
                _licenseRepository.getUserLicenseMapStateFlow(),
                transform = { (teamMemberMap, teamMemberGroupMap), userMap, groupMap, licenseMap ->
                    (getChannelOrTeamMemberList(teamMemberMap, userMap, licenseMap) +
                        getChannelOrTeamMemberGroupList(teamMemberGroupMap, groupMap))
                        .partitionAndSortOwnerAndMemberByName()
                }
            )
                .flowOn(Dispatchers.IO)
                .conflate()
            memberFlow.collectInLifecycle(_lifecycle.lifecycle) { memberList ->
                mMvpView?.onMemberListRetrieved(memberList)
            }
        })
    }

    /**
     * Turns the repository's flow into a state flow held by the launching coroutine's scope;
     * getOrNull turns a failed conversion into null, which the caller uses as a signal to stop.
     */
    private suspend fun CoroutineScope.getTeamMemberMapPairStateFlow(
        teamId: Long
    ): StateFlow<Pair<Map<Long, TeamMemberRoleInfo>, Map<Long, TeamMemberGroupRoleInfo>>>? {
        return _teamMemberRepository.getTeamMemberMapPairFlow(teamId).tryStateIn(this).getOrNull()
    }

    /**
     * Stops early when queryChannel finds no channel for the id. Unlike the team path, edit mode
     * is part of the combine, so each user carries a selection flag. The result is held as a state
     * flow instead of being conflated.
     */
    fun flowOnChannelMemberList(channelId: Int) {

        cancelAndSet(JOB_FLOW_MEMBER_LIST, _lifecycle.viewScope.launch {
            _accountManager.channelEntry.queryChannel(channelId) ?: return@launch
            val memberFlow = combine(
                getChannelMemberMapPairStateFlow(channelId) ?: return@launch,
                getEditModeStateFlow() ?: return@launch,
                getUserMapFlow(),
                _groupRepository.getGroupMapFlow(),
                _licenseRepository.getUserLicenseMapStateFlow(),
                transform = { (channelMemberMap, channelMemberGroupMap), editMode, userMap, groupMap, licenseMap ->
                    val userList = channelMemberMap.mapNotNull { (userId, memberRole) ->
                        val rawUser = userMap[userId.toInt()] ?: return@mapNotNull null

                        // A member is listed only if their user row exists, they count as
                        // activated under the license map and their membership is explicit; every
                        // other member is dropped.
                        if (_userStatusHelper.isUserActivated(rawUser, licenseMap) && memberRole.isExplicit()) {
                            // The selection flag is null when editing is off, and true or false
                            // when editing is on, depending on the selected set.
                            MemberInfo.User.newInstance(rawUser, editMode.isUserSelected(userId), memberRole.role)
                        } else {
                            null
                        }
                    }
                    val groupList = mapToMemberInfoList(
                        sourceMap = channelMemberGroupMap,
                        targetMap = groupMap,
                        keyTransformer = { it },
                        mapper = { groupMemberInfo, group ->
                            MemberInfo.Group.newInstance(
                                group = group,
                                role = groupMemberInfo.role
                            )
                        }
                    )
                    (userList + groupList).partitionAndSortOwnerAndMemberByName()
                }
            )
                .flowOn(Dispatchers.IO)
            // A failed state-flow conversion ends the job quietly, so the view keeps whatever list
            // it had.
            val memberListStateFlow = memberFlow.tryStateIn(this).getOrNull() ?: return@launch
            memberListStateFlow.collectInLifecycle(_lifecycle.lifecycle) { memberList ->
                mMvpView?.onMemberListRetrieved(memberList)
            }
        })
    }

    private suspend fun CoroutineScope.getChannelMemberMapPairStateFlow(
        channelId: Int
    ): StateFlow<Pair<Map<Long, ChannelMemberRoleInfo>, Map<Long, ChannelMemberGroupRoleInfo>>>? {
        return _channelMemberRepository.getChannelMemberMapPairFlow(channelId.toLong()).tryStateIn(this).getOrNull()
    }

    /**
     * Keys users by their Int userId; the member maps use Long ids, so lookups call toInt on the
     * member id first.
     */
    private suspend fun getUserMapFlow(): Flow<Map<Int, ChatUserEntity>> =
        _accountManager.userEntry.flowOnUserList().map { userList -> userList.associateBy { it.userId } }

    /**
     * Users in this list get no role, and the list is only sorted by name, not split into owners
     * and members.
     */
    fun flowOnUserList(userIdList: List<Int>) {

        cancelAndSet(JOB_FLOW_MEMBER_LIST, _lifecycle.viewScope.launch {
            val userListFlow = _accountManager.userEntry.flowOnUserList(userIdList)
                .map { userList -> userList.map { user -> MemberInfo.User.newInstance(user, null) }.sortByName() }
                .flowOn(Dispatchers.IO)
            val userListStateFlow = userListFlow.tryStateIn(this).getOrNull() ?: return@launch
            userListStateFlow.collectInLifecycle(_lifecycle.lifecycle) { memberList ->
                mMvpView?.onMemberListRetrieved(memberList)
            }
        })
    }

    /**
     * Enable carries a snapshot of the selected ids at the moment of emission; Disable carries
     * none, so the selection is not visible while editing is off.
     */
    sealed interface EditMode {
        data class Enable(val selectedUserIdSet: Set<Long>) : EditMode
        data object Disable : EditMode
    }

    /**
     * Returns null when member editing is disabled.
     */
    internal fun EditMode.isUserSelected(userId: Long): Boolean? = when (this) {
        EditMode.Disable -> null
        is EditMode.Enable -> selectedUserIdSet.contains(userId)
    }

    /**
     * Any change to either mutable flow emits a new EditMode, which makes the channel combine run
     * again.
     */
    private suspend fun CoroutineScope.getEditModeStateFlow(): StateFlow<EditMode>? {
        return combine(
            _selectedUserIdSetStateFlow,
            _isEditModeStateFlow,
            transform = { selectedUserIdSet, isEditMode ->
                if (isEditMode) EditMode.Enable(selectedUserIdSet) else EditMode.Disable
            }
        )
            .flowOn(Dispatchers.IO)
            .tryStateIn(this)
            .getOrNull()
    }

    /**
     * The flag is set before the selection is cleared, so a Disable value built with the old set
     * may be emitted briefly. This does no harm because Disable ignores the set, and turning
     * editing back on starts from an empty selection.
     */
    fun setMemberEditable(isEditable: Boolean) {
        _isEditModeStateFlow.update { isEditable }
        if (!isEditable) {
            _selectedUserIdSetStateFlow.update { emptySet() }
        }
    }

    /**
     * Set semantics: selecting an id twice, or unselecting one that is not selected, leaves the
     * set unchanged.
     */
    fun select(userId: Long) {
        _selectedUserIdSetStateFlow.update { it + userId }
    }

    fun unselect(userId: Long) {
        _selectedUserIdSetStateFlow.update { it - userId }
    }

    /**
     * Looks up one user and delivers them without a role or selection flag. ensureActive stops
     * delivery if the job was cancelled during the query, and withStateAtLeast waits until the
     * owner is at least STARTED.
     */
    fun queryInvitedMember(userId: Int) {

        cancelAndSet(JOB_INVITED_MEMBER, _lifecycle.viewScope.launch {
            val entity = _accountManager.userEntry.queryUser(userId) ?: return@launch
            ensureActive()
            _lifecycle.owner.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                mMvpView?.onInvitedMemberRetrieved(MemberInfo.User.newInstance(entity, null))
            }
        })
    }

    // Forms called by the member list builders and collectors.
    internal fun partitionAndSortOwnerAndMemberByName(list: List<MemberInfo>) = list.partitionAndSortOwnerAndMemberByName()
    internal fun sortByName(list: List<MemberInfo>) = list.sortByName()
    /**
     * Widens the Int id to Long because the selected set holds Long ids.
     */
    internal fun isUserSelected(mode: EditMode, userId: Int) = mode.isUserSelected(userId.toLong())

    private fun List<MemberInfo>.partitionAndSortOwnerAndMemberByName(): List<MemberInfo> {
        // Every element must implement IRole, otherwise the cast throws. For example, [Bob member,
        // Amy owner, Al member] becomes [Amy] followed by the sorted [Al, Bob].
        val (ownerList, memberUserList) = partition { (it as IRole).isOwner() }

        return ownerList.sortByName() + memberUserList.sortByName()
    }

    /**
     * Separate the list into several sub-lists based on their initial letters,
     * and the keys are sorted with alphanumeric sequence. Each sub-list is sorted by display name.
     *
     * Finally, call flatten to restore the sorted pairs back into a List.
     */
    private fun List<MemberInfo>.sortByName(): List<MemberInfo> {

        // Buckets are keyed by initialism and ordered with the same comparator. replaceAll then
        // sorts each bucket by its full display name, so two names with the same initialism sit
        // together, ordered by the rest of the name.
        return groupBy { it.displayName.getInitialism() }
            .toSortedMap(comparator = _comparator)
            .apply {
                replaceAll { _, value ->
                    value.sortedWith { left, right ->
                        _comparator.compare(left.displayName.toString(), right.displayName.toString())
                    }
                }
            }
            .values
            .flatten()
    }

    /**
     * Needs IMembershipKind for isExplicit and IRole for the role. Members with no user row,
     * inactive users and non-explicit members are skipped, and the selection flag is always null.
     */
    internal fun <T> getChannelOrTeamMemberList(
        memberMap: Map<Long, T>,
        userMap: Map<Int, ChatUserEntity>,
        licenseMap: Map<Long, ILicenseType>
    ): List<MemberInfo.User> where T : IRole, T : IMembershipKind {

        return memberMap.mapNotNull { (userId, memberRole) ->
            val rawUser = userMap[userId.toInt()] ?: return@mapNotNull null
            val isActivated = _userStatusHelper.isUserActivated(rawUser, licenseMap)

            if (isActivated && memberRole.isExplicit()) {
                MemberInfo.User.newInstance(rawUser, null, memberRole.role)
            } else {
                null
            }
        }
    }

    /**
     * Keeps each group found in groupMap along with its member role; ids not present in groupMap
     * are dropped, and no activation check is made.
     */
    internal fun <T : IRole> getChannelOrTeamMemberGroupList(
        memberGroupMap: Map<Long, T>,
        groupMap: Map<Long, ChatGroupEntity>
    ): List<MemberInfo.Group> {

        return memberGroupMap.mapNotNull { (id, groupMemberInfo) ->
            val group = groupMap[id] ?: return@mapNotNull null

            MemberInfo.Group.newInstance(
                group = group,
                role = groupMemberInfo.role
            )
        }
    }

    /**
     * Map [sourceMap] elements to [MemberInfo] if [targetMap] contains the same key as the one [sourceMap] has.
     *
     * @param sourceMap Map data to transform
     * @param targetMap Map contains of a replacement data
     * @param keyTransformer Source map key transformer. Target map has to share the same key type with the [keyTransformer] result
     * @param filter Predicate to filter replacement data before transforming. An element would be transformed by [mapper] if the predicate returns true
     * @param mapper Data mapper to transform source map elements to [MemberInfo] with replacement data.
     */
    private fun <TargetKey, SourceValue, TargetValue, R : MemberInfo> mapToMemberInfoList(
        sourceMap: Map<Long, SourceValue>,
        targetMap: Map<TargetKey, TargetValue>,
        keyTransformer: (Long) -> TargetKey,
        filter: (SourceValue, TargetValue) -> Boolean = { _, _ -> true },
        mapper: (SourceValue, TargetValue) -> R
    ): List<R> {
        // An entry is dropped when targetMap has no value for its transformed key, or when the
        // filter rejects it. The default filter accepts everything, and the channel path passes
        // the key through unchanged.
        return sourceMap.mapNotNull { (key, value) ->
            val replacement = targetMap[keyTransformer(key)] ?: return@mapNotNull null

            if (filter(value, replacement)) {
                mapper(value, replacement)
            } else {
                null
            }
        }
    }


}
