/*
 * Keeps the chat_channel_tab table matched to a fetched list of tabs keyed by channel_tab_id,
 * reads it back in pages ordered by id, and deletes by one id, by an id set or everything.
 * replaceAll runs the set-difference delete and then the upsert inside one Room transaction, so
 * the table is never left half-replaced.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.zalvono.dschat.data.local.room.entity.ChatChannelTabEntity

@Dao
interface ChannelTabDao {
    // Removes tabs missing from the new list, then upserts the given ones.
    @Transaction
    suspend fun replaceAll(channelTabList: List<ChatChannelTabEntity>) {
        // Duplicate ids collapse in the set. An empty list gives an empty set, so the NOT IN
        // delete matches every row and clears the table.
        val channelTabIdSet = channelTabList.map { it.channelTabId }.toSet()
        deleteChannelTabListNotIn(channelTabIdSet)
        insertOrUpdateAll(channelTabList)
    }

    @Query(
        """
            DELETE
            FROM chat_channel_tab
            WHERE
                channel_tab_id = :channelTabId
        """,
    )
    suspend fun deleteChannelTab(channelTabId: Long)

    @Upsert
    suspend fun insertOrUpdateAll(channelTabList: List<ChatChannelTabEntity>)

    @Query(
        """
            SELECT *
            FROM chat_channel_tab
            WHERE
                :anchorChannelTabId IS NULL OR channel_tab_id > :anchorChannelTabId
            ORDER BY
                channel_tab_id
            LIMIT
                :limit
        """,
    )
    /**
     * Keyset paging returns up to limit tabs with ids above the anchor, in ascending order. Anchor
     * 7 yields ids 8 onward, and the last id of one page is the anchor for the next.
     */
    suspend fun getPartialChannelTabListAfter(
        anchorChannelTabId: Long,
        limit: Int = 100,
    ): List<ChatChannelTabEntity>

    @Query(
        """
            DELETE
            FROM chat_channel_tab
            WHERE
                channel_tab_id NOT IN (:channelTabIdSet)
        """,
    )
    suspend fun deleteChannelTabListNotIn(channelTabIdSet: Set<Long>)

    @Query(
        """
            DELETE
            FROM chat_channel_tab
        """,
    )
    suspend fun deleteAll()

    @Query(
        """
            DELETE
            FROM chat_channel_tab
            WHERE
                channel_tab_id IN (:channelTabIdSet);
        """,
    )
    suspend fun deleteChannelTabList(channelTabIdSet: Set<Long>)
}
