/*
 * Declares the Room queries for a per-channel pending-file table: one upsert, a paged read ordered
 * by channel id, and deletes by one id, by a set of ids, or of every row.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.Query
import androidx.room.Upsert

import com.zalvono.dschat.data.local.room.entity.ChatChannelPendingFileEntity

interface ChannelPendingFileDao {
    @Upsert
    suspend fun upsert(channelPendingFile: ChatChannelPendingFileEntity)

    @Query(
        """
        SELECT *
        FROM chat_channel_pending_file
        WHERE
            (:anchorChannelId IS NULL OR channel_id > :anchorChannelId)
        ORDER BY channel_id ASC
        LIMIT :limit
        """
    )
    /**
     * A null anchor returns the first page. Otherwise the query returns only channels strictly
     * after the anchor, up to limit rows (1000 by default).
     */
    suspend fun getPartialChannelPendingFileListAfter(
        anchorChannelId: Long?,
        limit: Long = 1000
    ): List<ChatChannelPendingFileEntity>

    @Query(
        """
        DELETE
        FROM chat_channel_pending_file
        WHERE channel_id = :channelId
        """
    )
    suspend fun deletePendingFileMap(channelId: Long)

    @Query(
        """
        DELETE
        FROM chat_channel_pending_file
        """
    )
    suspend fun deleteAll()

    @Query(
        """
        DELETE
        FROM chat_channel_pending_file
        WHERE channel_id IN (:channelIdSet)
        """
    )
    suspend fun deleteByChannelIdSet(channelIdSet: Set<Long>)
}
