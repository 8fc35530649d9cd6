/*
 * Declares Room access to chat_bookmark. The two @Transaction default methods combine the abstract
 * queries so that their steps commit together.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.zalvono.dschat.data.local.room.entity.ChatBookmarkEntity

@Dao
interface BookmarkDao {
    /** A null count leaves that bookmark's stored count as it is. */
    @Transaction
    suspend fun updateBookmarkPostCount(bookmarkIdPostCountMap: Map<Long, Long?>) {
        bookmarkIdPostCountMap.forEach { (bookmarkId, postCount) ->
            postCount?.let { updateBookmarkPostCount(bookmarkId, it) }
        }
    }

    /** Leaves exactly the given bookmarks in the table. */
    @Transaction
    suspend fun replaceAll(bookmarkList: List<ChatBookmarkEntity>) {
        // Deleting first drops every id missing from the new list, and the upsert then inserts or
        // overwrites the rest. An empty list gives NOT IN (), which matches every row and empties
        // the table.
        deleteBookmarkListNotIn(bookmarkList.map { it.bookmarkId }.toSet())
        insertOrUpdateAll(bookmarkList)
    }

    @Upsert
    suspend fun insertOrUpdateAll(bookmarkList: List<ChatBookmarkEntity>)

    @Query(
        """
        SELECT *
        FROM chat_bookmark
        WHERE
            bookmark_id > :anchorBookmarkId
        ORDER BY bookmark_id ASC
        LIMIT :limit
        """
    )
    /**
     * Keyset paging: pass the largest bookmark_id of the last page as the anchor. With ids 1..250
     * and anchor 100, this returns 101..200.
     */
    suspend fun getPartialBookmarkListAfter(anchorBookmarkId: Long, limit: Int = 100): List<ChatBookmarkEntity>

    @Query(
        """
        UPDATE chat_bookmark
        SET
            post_count = :postCount
        WHERE
            bookmark_id = :bookmarkId
        """
    )
    suspend fun updateBookmarkPostCount(bookmarkId: Long, postCount: Long)

    @Query("DELETE FROM chat_bookmark WHERE bookmark_id IN (:bookmarkIdSet)")
    suspend fun deleteBookmarkList(bookmarkIdSet: Set<Long>)

    @Query("DELETE FROM chat_bookmark WHERE bookmark_id NOT IN (:bookmarkIdSet)")
    suspend fun deleteBookmarkListNotIn(bookmarkIdSet: Set<Long>)

    @Query("DELETE FROM chat_bookmark")
    suspend fun deleteAll()
}
