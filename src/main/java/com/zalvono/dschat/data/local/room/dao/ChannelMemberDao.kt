/*
 * Syncs the chat_channel_member rows of one channel against a new member list through Room. The
 * replace method pages through stored rows with the keyset query, gathers user ids absent from the
 * new list, deletes them in one statement and upserts the list, all inside one transaction.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberEntity

@Dao
interface ChannelMemberDao {
    /** Leaves exactly [memberList] as the rows of the channel. */
    @Transaction
    suspend fun replaceChannelAllMemberList(channelId: Long, memberList: List<ChatChannelMemberEntity>) {
        // Example: stored users 1, 2, 3 and a new list of 2 and 4 give stale ids 1 and 3. An empty
        // list marks every stored row stale.
        val keepIdSet = memberList.map { it.userId }.toSet()
        val staleIdSet = mutableSetOf<Long>()
        var page = getPartialChannelMemberListAfter(channelId, -1L)
        while (page.isNotEmpty()) {
            // Pages also carry later channels, so only the leading rows of this channel count. A
            // shorter prefix means the channel ended, and the loop stops.
            val rows = page.takeWhile { it.channelId == channelId }
            rows.forEach { if (it.userId !in keepIdSet) staleIdSet += it.userId }
            if (rows.size < page.size) break
            page = getPartialChannelMemberListAfter(channelId, rows.last().userId)
        }
        if (staleIdSet.isNotEmpty()) deleteChannelMemberSet(channelId, staleIdSet)
        upsertAll(memberList)
    }

    @Transaction
    suspend fun deleteChannelMemberIdMap(channelIdMap: Map<Long, Set<Long>>) {
        // Each map entry runs as its own delete statement, all inside the shared transaction.
        channelIdMap.forEach { (channelId, idSet) -> deleteChannelMemberSet(channelId, idSet) }
    }

    @Upsert
    suspend fun upsert(member: ChatChannelMemberEntity)

    @Upsert
    suspend fun upsertAll(memberList: List<ChatChannelMemberEntity>)

    /** Keyset paging over (channel_id, user_id); a null anchor starts from the first row. */
    @Query(
        """
        SELECT *
        FROM chat_channel_member
        WHERE
            (:lastChannelId IS NULL OR :lastUserId IS NULL)
            OR (channel_id > :lastChannelId)
            OR (channel_id = :lastChannelId AND user_id > :lastUserId)
        ORDER BY channel_id ASC, user_id ASC
        LIMIT :limit
        """
    )
    suspend fun getPartialChannelMemberListAfter(lastChannelId: Long?, lastUserId: Long?, limit: Int = 1000): List<ChatChannelMemberEntity>

    @Query("DELETE FROM chat_channel_member WHERE channel_id = :channelId AND user_id IN (:idSet)")
    suspend fun deleteChannelMemberSet(channelId: Long, idSet: Set<Long>)

    @Query("DELETE FROM chat_channel_member")
    suspend fun deleteAll()
}
