/*
 * Room DAO for the chat_group table, keyed by group_id. It syncs the whole table from a fetched
 * list, upserts single groups, reads in pages ordered by id and deletes by id or everything.
 * replaceAll runs the set-difference delete before the upsert inside one transaction.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.zalvono.dschat.data.local.room.entity.ChatGroupEntity

@Dao
interface GroupDao {
    // Removes groups missing from the new list, then upserts the given ones.
    @Transaction
    suspend fun replaceAll(groupList: List<ChatGroupEntity>) {
        // An empty list gives an empty set, so the NOT IN delete removes every group before the
        // upsert, which then has nothing to add.
        val groupIdSet = groupList.map(ChatGroupEntity::groupId).toSet()
        deleteGroupListNotIn(groupIdSet)
        upsertAll(groupList)
    }

    @Upsert
    suspend fun upsertAll(groupList: List<ChatGroupEntity>)

    @Upsert
    suspend fun upsert(group: ChatGroupEntity)

    @Query(
        """
            SELECT *
            FROM chat_group
            WHERE
                (:groupId IS NULL) OR
                (group_id > :groupId)
            ORDER BY
                group_id
            LIMIT
                :limit
        """,
    )
    /**
     * The default null groupId returns the first page. A given id returns up to limit groups with
     * larger ids, so groupId 40 starts at 41 or above.
     */
    suspend fun getPartialGroupListAfter(
        groupId: Long? = null,
        limit: Int = 500,
    ): List<ChatGroupEntity>

    @Query(
        """
            DELETE
            FROM chat_group
            WHERE
                group_id NOT IN (:groupIdSet)
        """,
    )
    suspend fun deleteGroupListNotIn(groupIdSet: Set<Long>)

    @Query(
        """
            DELETE
            FROM chat_group
            WHERE
                group_id = :groupId;
        """,
    )
    /**
     * Removes at most one row, since group_id identifies a single group.
     */
    suspend fun delete(groupId: Long)

    @Query(
        """
            DELETE
            FROM chat_group
        """,
    )
    suspend fun deleteAll()
}
