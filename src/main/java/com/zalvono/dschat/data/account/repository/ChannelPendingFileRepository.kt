/*
 * Keeps each channel's pending files, keyed by channel id and then by Uri, in a state flow that is
 * filled from the database the first time it is read. Reads, updates and the channel-set flow all
 * go through that flow. Upserts and deletes change the in-memory map first and then hand the
 * matching database write to a job sequencer on the user scope, so callers see the new state
 * before it is stored. Removing cache entries by id set touches memory only.
 */
package com.zalvono.dschat.data.account.repository

import android.content.ContentResolver
import android.net.Uri
import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelPendingFileEntity
import com.zalvono.dschat.data.local.room.entity.model.FileInfo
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
class ChannelPendingFileRepository @Inject constructor(
    @UserCoroutineScope private val _userCoroutineScope: CoroutineScope,
    private val _databaseHelper: DatabaseHelper
) {
    private val _jobSequencer = JobSequencer(_userCoroutineScope)

    // Loaded from the database on first access, empty until then
    private val _channelPendingFileMapLazyStateFlow = LazyInitMutableStateFlow(
        MutableStateFlow<Map<Long, Map<Uri, FileInfo>>>(emptyMap())
    ) {
        val channelPendingFileList = _databaseHelper.getChannelPendingFileList()
        // If the database returns two rows for one channel id, associate keeps the later row's
        // map.
        channelPendingFileList.associate {
            it.channelId to it.pendingFileMap
        }
    }

    suspend fun getPendingFileMap(channelId: Long): Map<Uri, FileInfo> {
        return _channelPendingFileMapLazyStateFlow.getFlow().value[channelId] ?: emptyMap()
    }

    suspend fun upsertPendingFileMap(channelId: Long, fileMap: Map<Uri, FileInfo>) {
        // Only local file uris are kept
        val filterPendingFileMap = fileMap.filter { it.key.scheme == ContentResolver.SCHEME_FILE }

        _channelPendingFileMapLazyStateFlow.getFlow().update {
            // Replaces the channel's whole map rather than merging it with the previous one.
            it + (channelId to filterPendingFileMap)
        }

        enqueueDatabase(_userCoroutineScope) {
            _databaseHelper.upsertChannelPendingFile(
                ChatChannelPendingFileEntity(
                    channelId = channelId,
                    pendingFileMap = filterPendingFileMap
                )
            )
        }
    }

    suspend fun deletePendingFileMap(channelId: Long) {
        _channelPendingFileMapLazyStateFlow.getFlow().update {
            it - channelId
        }

        enqueueDatabase(_userCoroutineScope) {
            _databaseHelper.deleteChannelPendingFileMap(channelId)
        }
    }

    suspend fun getChannelIdPendingFileSetFlow(): Flow<Set<Long>> {
        return _channelPendingFileMapLazyStateFlow.getFlow().map {
            // Channels whose stored map is empty, such as after filtering left nothing, are left
            // out of the emitted set.
            it.filterValues { it.isNotEmpty() }.keys
        }
    }

    /**
     * Drops the channels from the in-memory map only; their database rows are not deleted here.
     */
    suspend fun deleteCacheByChannelIdSet(channelIdSet: Set<Long>) {
        _channelPendingFileMapLazyStateFlow.getFlow().update { channelPendingFileMap ->
            channelPendingFileMap - channelIdSet
        }
    }

    private fun enqueueDatabase(scope: CoroutineScope, action: suspend () -> Unit) {
        _jobSequencer.addJob(scope, action)
    }
}
