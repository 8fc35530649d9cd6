/*
 * Keeps an in-memory cache of each team's member roles and group roles, backed by the local
 * database and refreshed from the remote team source. Two lazily loaded state flows hold maps
 * keyed by team id, then by user or group id. Upserts and deletes go through the grouped map
 * helper together with the matching database call. Readers get flows narrowed to one team, and the
 * fetch mode decides whether a remote fetch is skipped, queued on the helper or awaited before the
 * flow is returned.
 */
package com.zalvono.dschat.data.account.repository

import android.util.Log
import com.zalvono.dschat.data.account.entry.TeamEntry
import com.zalvono.dschat.data.account.repository.helper.GroupedMapRepositoryHelper
import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberEntity
import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberGroupEntity
import com.zalvono.dschat.data.local.room.entity.model.TeamMemberGroupRoleInfo
import com.zalvono.dschat.data.local.room.entity.model.TeamMemberRoleInfo
import com.zalvono.dschat.data.model.isExplicit
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.flow.LazyInitMutableStateFlow
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

@UserScope
class TeamMemberRepository @Inject constructor(
    private val _teamEntry: TeamEntry,
    private val _databaseHelper: DatabaseHelper,
    private val _groupedMapRepositoryHelper: GroupedMapRepositoryHelper,
    private val _preferencesRepository: PreferencesRepository
) {
    companion object {
        private val TAG = TeamMemberRepository::class.simpleName.orEmpty()
    }

    /**
     * Filled from the database on first use: rows are grouped by teamId, then each group becomes
     * userId to info, so rows (team 1, user 5), (team 1, user 6), (team 2, user 5) give {1: {5,
     * 6}, 2: {5}}. A later row with the same userId overwrites an earlier one.
     */
    private val _teamMemberMapLazyStateFlow = LazyInitMutableStateFlow(MutableStateFlow(emptyMap<Long, Map<Long, TeamMemberRoleInfo>>())) {
        _databaseHelper.getTeamMemberList().groupBy { it.teamId }
            .mapValues { (_, entities) ->
                entities.associate { it.userId to it.info }
            }
    }
    /**
     * Same shape as the member map, but keyed by groupId inside each team.
     */
    private val _teamMemberGroupMapLazyStateFlow = LazyInitMutableStateFlow(MutableStateFlow(emptyMap<Long, Map<Long, TeamMemberGroupRoleInfo>>())) {
        _databaseHelper.getTeamMemberGroupList().groupBy { it.teamId }
            .mapValues { (_, entities) ->
                entities.associate { it.groupId to it.info }
            }
    }

    suspend fun upsertTeamMemberList(memberList: List<ChatTeamMemberEntity>) {
        _groupedMapRepositoryHelper.upsertItems(
            itemList = memberList,
            groupingSelector = ChatTeamMemberEntity::teamId,
            infoMapper = { it.userId to it.info },
            stateFlow = _teamMemberMapLazyStateFlow,
            dbOperation = _databaseHelper::upsertTeamMemberList
        )
    }

    suspend fun upsertTeamMemberGroupList(groupList: List<ChatTeamMemberGroupEntity>) {
        _groupedMapRepositoryHelper.upsertItems(
            itemList = groupList,
            groupingSelector = ChatTeamMemberGroupEntity::teamId,
            infoMapper = { it.groupId to it.info },
            stateFlow = _teamMemberGroupMapLazyStateFlow,
            dbOperation = _databaseHelper::upsertTeamMemberGroupList
        )
    }

    suspend fun deleteTeamMemberIdMap(teamMemberIdMap: Map<Long, Set<Long>>) {
        _groupedMapRepositoryHelper.deleteItems(
            groupedIdMap = teamMemberIdMap,
            stateFlow = _teamMemberMapLazyStateFlow,
            dbOperation = _databaseHelper::deleteTeamMemberIdMap
        )
    }

    suspend fun deleteTeamGroupIdMap(teamGroupIdMap: Map<Long, Set<Long>>) {
        _groupedMapRepositoryHelper.deleteItems(
            groupedIdMap = teamGroupIdMap,
            stateFlow = _teamMemberGroupMapLazyStateFlow,
            dbOperation = _databaseHelper::deleteTeamGroupIdMap
        )
    }

    private val selfId get() = _preferencesRepository.getMyUserId().toLong()

    suspend fun resolveSelfExplicitInTeam(teamId: Long): Boolean {
        // LocalOnly starts no fetch, so this is whatever the cache holds right now.
        val cached = getTeamMemberMapFlow(teamId, FetchMode.LocalOnly).firstOrNull().orEmpty()
        // Wait for the remote fetch only when self is not cached yet
        val fetched = getTeamMemberMapFlow(teamId, FetchMode.RemoteFetch(!cached.containsKey(selfId))).firstOrNull().orEmpty()
        // If self was cached, the fetch is only queued, so the answer comes from the cached map;
        // if the awaited fetch fails, the map stays without self and the result is false.
        return fetched.get(selfId)?.isExplicit() == true
    }

    suspend fun getTeamMemberMapPairFlow(
        teamId: Long,
        mode: FetchMode = FetchMode.RemoteFetch(false)
    ): Flow<Pair<Map<Long, TeamMemberRoleInfo>, Map<Long, TeamMemberGroupRoleInfo>>> {
        // Emits only after both sources have emitted once, then again whenever either whole state
        // flow changes, even when the change is for another team.
        return combine(
            getTeamMemberMapFlow(teamId, mode),
            _teamMemberGroupMapLazyStateFlow.getFlow().map { it[teamId].orEmpty() },
        ) { memberMap, groupMap -> memberMap to groupMap }
    }

    private suspend fun getTeamMemberMapFlow(teamId: Long, mode: FetchMode): Flow<Map<Long, TeamMemberRoleInfo>> {
        // Runs before the flow is returned, so after an awaited fetch the first value already
        // includes the fetched data.
        handleFetchMode(mode, teamId)
        return _teamMemberMapLazyStateFlow.getFlow().map { it[teamId].orEmpty() }
    }

    private suspend fun fetchTeamMember(teamId: Long) = withContext(Dispatchers.IO) {
        // Cancellation is rethrown so the coroutine stops; any other failure is only logged and
        // leaves both caches and the database untouched.
        val result: Result<Pair<List<ChatTeamMemberEntity>, List<ChatTeamMemberGroupEntity>>> = try {
            Result.success(
                _teamEntry.fetchTeamMemberAndGroupList(teamId)
                    .oneshotAwait()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        result.onSuccess { (memberList, groupList) ->
            val memberMap = memberList.associate { it.userId to it.info }
            val groupMap = groupList.associate { it.groupId to it.info }
            // The team's entry is replaced outright, so members missing from the response are
            // dropped from the cache, unlike the upsert path.
            _teamMemberMapLazyStateFlow.getFlow().update { it + (teamId to memberMap) }
            _teamMemberGroupMapLazyStateFlow.getFlow().update { it + (teamId to groupMap) }
            // These run as children of the withContext scope, which waits for them, so the
            // function returns only after both database rewrites finish.
            launch { _databaseHelper.replaceTeamAllMemberList(teamId, memberList) }
            launch { _databaseHelper.replaceTeamAllMemberGroupList(teamId, groupList) }
        }.onFailure {
            Log.e(TAG, "fetchTeamMember: ", it)
        }
    }

    private suspend fun handleFetchMode(mode: FetchMode, teamId: Long) {
        when (mode) {
            is FetchMode.RemoteFetch -> {
                if (!mode.isSuspend) {
                    // Hands the fetch to the helper's queue and returns at once; callers first see
                    // cached values and later get the fetched ones through the flow.
                    _groupedMapRepositoryHelper.enqueue { fetchTeamMember(teamId) }
                } else {
                    fetchTeamMember(teamId)
                }
            }
            FetchMode.LocalOnly -> {} // No operation
        }
    }

    /**
     * Chooses between a remote fetch, either awaited or queued depending on isSuspend, and reading
     * the cache alone.
     */
    sealed interface FetchMode {
        data class RemoteFetch(
            val isSuspend: Boolean
        ) : FetchMode

        data object LocalOnly : FetchMode
    }
}
