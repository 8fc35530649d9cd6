/*
 * Keeps two in-memory maps for the signed-in user's scope: channel ID to user ID to member role
 * info, and channel ID to group ID to group role info. Each map is filled from the database by a
 * loader passed to LazyInitMutableStateFlow. Upserts and deletes go through
 * GroupedMapRepositoryHelper, which gets the state flow and the matching database operation.
 * Readers get flows narrowed to one channel, and a FetchMode decides whether a remote fetch runs
 * first, is queued on the helper, or is skipped. A successful fetch replaces the channel's entry
 * in both maps, then writes the same lists to the database.
 */
package com.zalvono.dschat.data.account.repository

import android.util.Log

import com.zalvono.dschat.data.account.entry.ChannelEntry
import com.zalvono.dschat.data.account.repository.helper.GroupedMapRepositoryHelper
import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberEntity
import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberGroupEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberGroupRoleInfo
import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberRoleInfo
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

/*
 * Keeps the member roles and member group roles of each channel, grouped by channel ID.
 */
@UserScope
class ChannelMemberRepository @Inject constructor(
    private val _channelEntry: ChannelEntry,
    internal val _databaseHelper: DatabaseHelper,
    private val _groupedMapRepositoryHelper: GroupedMapRepositoryHelper,
    private val _preferencesRepository: PreferencesRepository,
) {
    /**
     * LocalOnly reads only the current map. RemoteFetch(true) waits for the remote fetch before
     * the flow is built. RemoteFetch(false) hands the fetch to the helper's queue, so the flow is
     * returned at once and updates when the fetch lands.
     */
    sealed interface FetchMode {
        data object LocalOnly : FetchMode
        data class RemoteFetch(val isSuspend: Boolean) : FetchMode
    }

    /**
     * The loader groups flat database rows by channel; a repeated channel and user pair keeps the
     * later row. For example, rows (1,5), (1,7) and (2,5) give {1: {5, 7}, 2: {5}}, with each
     * inner map copied to a read-only map.
     */
    private val _channelMemberMapLazyStateFlow = LazyInitMutableStateFlow(
        _wrappedFlow = MutableStateFlow<Map<Long, Map<Long, ChannelMemberRoleInfo>>>(emptyMap()),
    ) {
        val groupedMap = mutableMapOf<Long, MutableMap<Long, ChannelMemberRoleInfo>>()
        _databaseHelper.getChannelMemberList().forEach {
            groupedMap.getOrPut(it.channelId) { mutableMapOf() }[it.userId] = it.info
        }
        groupedMap.mapValuesTo(mutableMapOf()) { it.value.toMap() }
    }

    /**
     * Same grouping as the member map, but keyed by group ID inside each channel.
     */
    private val _channelMemberGroupMapLazyStateFlow = LazyInitMutableStateFlow(
        _wrappedFlow = MutableStateFlow<Map<Long, Map<Long, ChannelMemberGroupRoleInfo>>>(emptyMap()),
    ) {
        val groupedMap = mutableMapOf<Long, MutableMap<Long, ChannelMemberGroupRoleInfo>>()
        _databaseHelper.getChannelMemberGroupList().forEach {
            groupedMap.getOrPut(it.channelId) { mutableMapOf() }[it.groupId] = it.info
        }
        groupedMap.mapValuesTo(mutableMapOf()) { it.value.toMap() }
    }

    /**
     * Read through preferences on every access, so it follows whatever user ID is currently
     * stored.
     */
    private val selfId: Long
        get() = _preferencesRepository.getMyUserId().toLong()

    /**
     * The helper groups the entities by channel ID and stores each one as a user ID to info pair
     * in that channel's inner map.
     */
    suspend fun upsertChannelMemberList(memberList: List<ChatChannelMemberEntity>) {
        _groupedMapRepositoryHelper.upsertItems(
            itemList = memberList,
            groupingSelector = { it.channelId },
            infoMapper = { it.userId to it.info },
            stateFlow = _channelMemberMapLazyStateFlow,
            dbOperation = _databaseHelper::upsertChannelMemberList,
        )
    }

    suspend fun upsertChannelMemberGroupList(groupList: List<ChatChannelMemberGroupEntity>) {
        _groupedMapRepositoryHelper.upsertItems(
            itemList = groupList,
            groupingSelector = { it.channelId },
            infoMapper = { it.groupId to it.info },
            stateFlow = _channelMemberGroupMapLazyStateFlow,
            dbOperation = _databaseHelper::upsertChannelMemberGroupList,
        )
    }

    /**
     * Keys are channel IDs; each set lists the user IDs to remove from that channel.
     */
    suspend fun deleteChannelMemberIdMap(channelMemberIdMap: Map<Long, Set<Long>>) {
        _groupedMapRepositoryHelper.deleteItems(
            groupedIdMap = channelMemberIdMap,
            stateFlow = _channelMemberMapLazyStateFlow,
            dbOperation = _databaseHelper::deleteChannelMemberIdMap,
        )
    }

    /**
     * Same shape as the member delete, but each set holds group IDs and the group map is changed.
     */
    suspend fun deleteChannelGroupIdMap(channelGroupIdMap: Map<Long, Set<Long>>) {
        _groupedMapRepositoryHelper.deleteItems(
            groupedIdMap = channelGroupIdMap,
            stateFlow = _channelMemberGroupMapLazyStateFlow,
            dbOperation = _databaseHelper::deleteChannelGroupIdMap,
        )
    }

    /**
     * Resolves whether the current user has an explicit membership in the channel.
     */
    suspend fun resolveSelfExplicitInChannel(channelId: Long): Boolean {
        // False when the current user has no entry, not only when the entry is non-explicit.
        fun Map<Long, ChannelMemberRoleInfo>.hasExplicitRole(): Boolean =
            this[selfId]?.isExplicit() == true

        // Try local first
        val localMap = getChannelMemberMapFlow(channelId, FetchMode.LocalOnly).firstOrNull() ?: emptyMap()

        // Wait for the remote fetch only when the current user is not known locally
        val remoteMap = getChannelMemberMapFlow(channelId, FetchMode.RemoteFetch(!localMap.containsKey(selfId))).firstOrNull() ?: emptyMap()
        // Only the second read decides the result; the local read just picks the mode. If the
        // current user is missing locally, the fetch is awaited first. If present, the fetch is
        // queued and the map as it stands now is checked.
        return remoteMap.hasExplicitRole()
    }

    /**
     * Returns a flow of member roles and group roles for a specific channel.
     *
     * @param channelId The ID of the channel to check.
     * @return A [Flow] emitting a pair: member roles to group roles.
     */
    suspend fun getChannelMemberMapPairFlow(
        channelId: Long,
        mode: FetchMode = FetchMode.RemoteFetch(false)
    ): Flow<Pair<Map<Long, ChannelMemberRoleInfo>, Map<Long, ChannelMemberGroupRoleInfo>>> = combine(
        flow = getChannelMemberMapFlow(channelId, mode),
        flow2 = _channelMemberGroupMapLazyStateFlow.getFlow().map { it[channelId].orEmpty() },
        transform = { members, groups -> members to groups },
    )

    /**
     * The fetch mode is handled before the flow is built, so with isSuspend the first value
     * already includes the fetch. A channel with no entry maps to an empty map.
     */
    private suspend fun getChannelMemberMapFlow(
        channelId: Long,
        mode: FetchMode,
    ): Flow<Map<Long, ChannelMemberRoleInfo>> {
        handleFetchMode(mode, channelId)
        return _channelMemberMapLazyStateFlow.getFlow().map { it[channelId].orEmpty() }
    }

    /**
     * The network call and the map updates run on the IO dispatcher. withContext waits for the two
     * launched database writes, so a suspending caller also waits for them.
     */
    private suspend fun fetchChannelMember(channelId: Long): Result<Pair<List<ChatChannelMemberEntity>, List<ChatChannelMemberGroupEntity>>>  = withContext(Dispatchers.IO) {
        val result = try {
            Result.success(_channelEntry.fetchChannelMemberAndGroupList(channelId).oneshotAwait())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        result.onSuccess { (members, groups) ->
            val newChannelMemberMap = members.associateTo(mutableMapOf()) { it.userId to it.info }
            val newChannelMemberGroupMap = groups.associateTo(mutableMapOf()) { it.groupId to it.info }

            // The channel's whole inner map is replaced, not merged. For example, cached members
            // {5, 7} and a response of {5} leave {5}.
            _channelMemberMapLazyStateFlow.getFlow().update { it + (channelId to newChannelMemberMap) }
            _channelMemberGroupMapLazyStateFlow.getFlow().update { it + (channelId to newChannelMemberGroupMap) }

            // The two database replacements run at the same time, after both in-memory maps have
            // been updated.
            launch { _databaseHelper.replaceChannelAllMemberList(channelId, members) }
            launch { _databaseHelper.replaceChannelAllMemberGroupList(channelId, groups) }

        }.onFailure { Log.e(TAG, "fetchChannelMember: ", it) }
    }

    private suspend fun handleFetchMode(mode: FetchMode, channelId: Long) {
        when (mode) {
            FetchMode.LocalOnly -> Unit
            is FetchMode.RemoteFetch -> {
                if (mode.isSuspend) {
                    fetchChannelMember(channelId)
                } else {
                    _groupedMapRepositoryHelper.enqueue {
                        fetchChannelMember(channelId)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Log tag; it falls back to an empty string if the class has no simple name.
         */
        private val TAG = ChannelMemberRepository::class.simpleName.orEmpty()
    }
}
