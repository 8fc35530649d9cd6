/*
 * Keeps channel permissions in an in-memory map keyed by channel id, with initial contents read
 * from the database's stored permission list. Reads and flows are served from that map. Writes
 * update the map first, then queue the database upsert on the user coroutine scope through the job
 * sequencer. Cache deletion only removes entries from the map.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelPermissionEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.flow.LazyInitMutableStateFlow
import com.zalvono.dschat.util.job.JobSequencer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

@UserScope
class ChannelPermissionRepository @Inject constructor(
    @UserCoroutineScope private val _userCoroutineScope: CoroutineScope,
    private val _databaseHelper: DatabaseHelper,
) {

    private val _jobSequencer = JobSequencer(_userCoroutineScope)
    /**
     * The map starts empty, and the loader lambda builds it from the stored list. If two entities
     * share a channel id, associateBy keeps the last one.
     */
    private val _channelPermissionMapLazyStateFlow =
        LazyInitMutableStateFlow<Map<Long, ChatChannelPermissionEntity>, MutableStateFlow<Map<Long, ChatChannelPermissionEntity>>>(
            MutableStateFlow(emptyMap())
        ) { _databaseHelper.getChannelPermissionList().associateBy { it.channelId } }

    /**
     * A channel missing from the map maps to a default entity built from its id alone, so
     * collectors never receive null.
     */
    suspend fun flowOnChannelPermission(channelId: Long): Flow<ChatChannelPermissionEntity> =
        _channelPermissionMapLazyStateFlow.getFlow().map { channelPermissionMap ->
            channelPermissionMap[channelId] ?: ChatChannelPermissionEntity(channelId)
        }

    suspend fun upsertChannelPermission(channelPermission: ChatChannelPermissionEntity) {
        upsertChannelPermissionList(channelPermissionList = listOf(channelPermission))
    }

    suspend fun upsertChannelPermissionList(channelPermissionList: List<ChatChannelPermissionEntity>) {
        // An empty list returns early, so it causes neither a map emission nor a database job.
        if (channelPermissionList.isEmpty()) {
            return
        }
        // Entries with the same channel id replace existing ones. For example, {1:a} plus [b for
        // 1, c for 2] gives {1:b, 2:c}.
        _channelPermissionMapLazyStateFlow.getFlow().update { channelPermissionMap ->
            channelPermissionMap + channelPermissionList.associateBy { it.channelId }
        }
        _userCoroutineScope.enqueueDatabase {
            _databaseHelper.upsertChannelPermissionList(channelPermissionList)
        }
    }

    /**
     * Unlike flowOnChannelPermission, this returns null for an unknown channel and reads only the
     * current snapshot.
     */
    suspend fun getChannelPermission(channelId: Long): ChatChannelPermissionEntity? =
        _channelPermissionMapLazyStateFlow.getFlow().value[channelId]

    suspend fun getChannelPermissionMapStateFlow(): Flow<Map<Long, ChannelPermission>> =
        _channelPermissionMapLazyStateFlow.getFlow().map { channelPermissionMap ->
            channelPermissionMap.mapValues { it.value.permission }
        }

    /**
     * Stored rows for these ids are left untouched.
     */
    suspend fun deleteCacheByChannelIdSet(channelIdSet: Set<Long>) {
        _channelPermissionMapLazyStateFlow.getFlow().update { channelPermissionMap ->
            channelPermissionMap - channelIdSet
        }
    }

    // Database writes run one after another through the job sequencer
    private fun CoroutineScope.enqueueDatabase(block: suspend () -> Unit) {
        _jobSequencer.addJob(this, block)
    }

}
