/*
 * Deletes a set of channels from the chat database and removes their upload directories.
 */
package com.zalvono.dschat.data.local

import androidx.room.withTransaction
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun DatabaseHelper.deleteChannelSet(channelIdSet: Set<Long>) = coroutineScope {
    // The Int set serves the file manager and the channel DAO, while the hashtag and permission
    // DAOs take the Long set.
    val channelIdIntSet = channelIdSet.map { it.toInt() }.toSet()

    // Runs alongside the transaction and outside it, so a rollback keeps the files deleted;
    // coroutineScope returns only once both finish.
    launch { _fileResourcesManager.deleteUploadFileChannelDir(*channelIdIntSet.toIntArray()) }

    _chatDatabase.withTransaction {
        _chatDatabase.channelDao().deleteChannelSet(channelIdIntSet)
        _chatDatabase.channelHashtagDao().deleteByChannelIdSet(channelIdSet)
        _chatDatabase.channelPermissionDao().deleteByChannelIdSet(channelIdSet)
        deleteFileAndInputDatabase(channelIdSet, channelIdIntSet)
    }
}
