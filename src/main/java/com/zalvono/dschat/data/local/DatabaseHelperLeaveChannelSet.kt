/*
 * Leaves the given channels: channel rows and their file and input records are removed in one Room
 * transaction while the upload folders are deleted concurrently, and coroutineScope returns only
 * after both finish.
 */
package com.zalvono.dschat.data.local

import androidx.room.withTransaction
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun DatabaseHelper.leaveChannelSet(channelIdSet: Set<Long>) = coroutineScope {
    val channelIdIntSet = channelIdSet.map { it.toInt() }.toSet()
    // Upload folders are removed alongside the database transaction
    launch {
        _fileResourcesManager.deleteUploadFileChannelDir(*channelIdIntSet.toIntArray())
    }
    _chatDatabase.withTransaction {
        _chatDatabase.channelDao().leaveChannelSet(channelIdIntSet)
        deleteFileAndInputDatabase(channelIdSet, channelIdIntSet)
    }
}
