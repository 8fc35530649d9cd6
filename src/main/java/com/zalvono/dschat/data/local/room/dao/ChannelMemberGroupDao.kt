/*
 * Keeps chat_channel_member_group in line with the groups given for a channel. The replace method
 * scans the channel's stored rows in keyset pages of up to 1000, keeps the group ids missing from
 * the new list, removes them with a single delete and then upserts every given row. @Transaction
 * makes these steps commit or roll back together.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberGroupEntity

@Dao
interface ChannelMemberGroupDao {
    /** Leaves exactly [groupList] as the rows of the channel. */
    @Transaction
    suspend fun replaceChannelAllGroupList(channelId: Long, groupList: List<ChatChannelMemberGroupEntity>) {
        val keepIdSet = groupList.map { it.groupId }.toSet()
        val staleIdSet = mutableSetOf<Long>()
        // Anchor (channelId, -1) passes every earlier channel, so the first page opens on this
        // channel's rows. If the channel has none, takeWhile yields nothing, the size check breaks
        // the loop and only the upsert runs.
        var page = getPartialChannelMemberGroupListAfter(channelId, -1L)
        while (page.isNotEmpty()) {
            val rows = page.takeWhile { it.channelId == channelId }
            rows.forEach { if (it.groupId !in keepIdSet) staleIdSet += it.groupId }
            if (rows.size < page.size) break
            // The next page resumes after the last group id seen in this channel, so no row is
            // read twice.
            page = getPartialChannelMemberGroupListAfter(channelId, rows.last().groupId)
        }
        if (staleIdSet.isNotEmpty()) deleteChannelGroupSet(channelId, staleIdSet)
        upsertAll(groupList)
    }

    @Transaction
    suspend fun deleteChannelGroupIdMap(channelIdMap: Map<Long, Set<Long>>) {
        channelIdMap.forEach { (channelId, idSet) -> deleteChannelGroupSet(channelId, idSet) }
    }

    @Upsert
    suspend fun upsert(group: ChatChannelMemberGroupEntity)

    @Upsert
    suspend fun upsertAll(groupList: List<ChatChannelMemberGroupEntity>)

    /** Keyset paging over (channel_id, group_id); a null anchor starts from the first row. */
    @Query(
        """
        SELECT *
        FROM chat_channel_member_group
        WHERE
            (:lastChannelId IS NULL OR :lastGroupId IS NULL)
            OR (channel_id > :lastChannelId)
            OR (channel_id = :lastChannelId AND group_id > :lastGroupId)
        ORDER BY channel_id ASC, group_id ASC
        LIMIT :limit
        """
    )
    suspend fun getPartialChannelMemberGroupListAfter(lastChannelId: Long?, lastGroupId: Long?, limit: Int = 1000): List<ChatChannelMemberGroupEntity>

    @Query("DELETE FROM chat_channel_member_group WHERE channel_id = :channelId AND group_id IN (:idSet)")
    suspend fun deleteChannelGroupSet(channelId: Long, idSet: Set<Long>)

    @Query("DELETE FROM chat_channel_member_group")
    suspend fun deleteAll()
}
