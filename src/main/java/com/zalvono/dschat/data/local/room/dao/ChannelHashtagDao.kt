/*
 * Persists hashtag rows per channel in chat_channel_hashtag. It supports REPLACE upserts, batched
 * reads in fixed-size chunks after an anchor channel id, and deletion by channel id set or of the
 * whole table.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalvono.dschat.data.local.room.entity.ChatChannelHashtagEntity

@Dao
interface ChannelHashtagDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(channelHashtag: ChatChannelHashtagEntity)

    /**
     * COALESCE turns a null anchor into -1, so the first call with anchorChannelId = null returns
     * up to 1000 rows with channel_id above -1. Later calls pass the last id seen.
     */
    @Query(
        """
        SELECT *
        FROM chat_channel_hashtag
        WHERE
            channel_id > COALESCE(:anchorChannelId, -1)
        LIMIT :limit
    """
    )
    suspend fun getPartialChannelHashtagListAfter(
        /** Channel ID of the last entry in the previous batch. */
        anchorChannelId: Long?,
        limit: Long = 1000,
    ): List<ChatChannelHashtagEntity>

    @Query("""
        DELETE
        FROM chat_channel_hashtag
        WHERE
            channel_id IN (:channelIdSet)
    """)
    suspend fun deleteByChannelIdSet(channelIdSet: Set<Long>)

    @Query("""
        DELETE
        FROM chat_channel_hashtag
    """)
    suspend fun deleteAll()
}
