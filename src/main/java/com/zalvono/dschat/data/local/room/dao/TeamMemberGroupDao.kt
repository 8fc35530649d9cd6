/*
 * Keeps chat_team_member_group aligned with a team's group list through Room. The replace method
 * walks the team's stored rows page by page with the keyset query, keeps the group ids not present
 * in the new list, removes them in one delete and upserts the list. The batch delete loops over a
 * team-to-ids map, and both methods run as single transactions.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberGroupEntity

@Dao
interface TeamMemberGroupDao {
    /** Leaves exactly [teamMemberGroupList] as the rows of the team. */
    @Transaction
    suspend fun replaceTeamAllGroupList(teamId: Long, teamMemberGroupList: List<ChatTeamMemberGroupEntity>) {
        val keepIdSet = teamMemberGroupList.map { it.groupId }.toSet()
        val staleIdSet = mutableSetOf<Long>()
        // Anchor (teamId, -1) skips earlier teams. A full page of this team's rows fetches the
        // next page after its last group id, while a page that reaches another team stops the
        // loop.
        var page = getPartialTeamMemberGroupListAfter(teamId, -1L)
        while (page.isNotEmpty()) {
            val rows = page.takeWhile { it.teamId == teamId }
            rows.forEach { if (it.groupId !in keepIdSet) staleIdSet += it.groupId }
            if (rows.size < page.size) break
            page = getPartialTeamMemberGroupListAfter(teamId, rows.last().groupId)
        }
        if (staleIdSet.isNotEmpty()) deleteTeamGroupSet(teamId, staleIdSet)
        // An empty list deletes every stored row of the team and upserts nothing.
        upsertAll(teamMemberGroupList)
    }

    @Transaction
    suspend fun deleteTeamGroupIdMap(teamIdMap: Map<Long, Set<Long>>) {
        teamIdMap.forEach { (teamId, idSet) -> deleteTeamGroupSet(teamId, idSet) }
    }

    @Upsert
    suspend fun upsert(group: ChatTeamMemberGroupEntity)

    @Upsert
    suspend fun upsertAll(teamMemberGroupList: List<ChatTeamMemberGroupEntity>)

    /** Keyset paging over (team_id, group_id); a null anchor starts from the first row. */
    @Query(
        """
        SELECT *
        FROM chat_team_member_group
        WHERE
            (:lastTeamId IS NULL OR :lastGroupId IS NULL)
            OR (team_id > :lastTeamId)
            OR (team_id = :lastTeamId AND group_id > :lastGroupId)
        ORDER BY team_id ASC, group_id ASC
        LIMIT :limit
        """
    )
    suspend fun getPartialTeamMemberGroupListAfter(lastTeamId: Long?, lastGroupId: Long?, limit: Int = 1000): List<ChatTeamMemberGroupEntity>

    @Query("DELETE FROM chat_team_member_group WHERE team_id = :teamId AND group_id IN (:idSet)")
    suspend fun deleteTeamGroupSet(teamId: Long, idSet: Set<Long>)

    @Query("DELETE FROM chat_team_member_group")
    suspend fun deleteAll()
}
