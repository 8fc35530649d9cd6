package com.zalvono.dschat.data.local.room.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.zalvono.dschat.data.local.room.entity.ChatChannelPermissionEntity

@Dao
interface ChannelPermissionDao {
    @Upsert
    suspend fun upsertAll(channelPermissionList: List<ChatChannelPermissionEntity>)

    /**
     * Get a partial list of channel permissions, ordered by channel id.
     *
     * @param anchorChannelId The anchor channel id; only channels with a greater id are returned. Null starts from the beginning.
     * @param limit The amount to retrieve.
     */
    @Query("""
        SELECT *
        FROM chat_channel_permission
        WHERE
            (:anchorChannelId IS NULL OR channel_id > :anchorChannelId)
        ORDER BY channel_id ASC
        LIMIT :limit
        """)
    /**
     * Keyset paging: pass the last channel_id of the previous page as the anchor. Because the
     * comparison is strict, the anchor row is not repeated. A page with fewer than limit rows is
     * the last one. For example, with limit 1000 the first page might end at id 1000, and the next
     * call uses anchor 1000.
     */
    suspend fun getPartialChannelPermissionListAfter(
        anchorChannelId: Long?,
        limit: Long = 1000,
    ): List<ChatChannelPermissionEntity>

    @Query("""
        DELETE
        FROM chat_channel_permission
        """)
    suspend fun deleteAll()

    @Query("""
        DELETE
        FROM chat_channel_permission
        WHERE channel_id IN (:channelIdSet)
        """)
    /**
     * An empty set deletes nothing.
     */
    suspend fun deleteByChannelIdSet(channelIdSet: Set<Long>)
}
