/*
 * Syncs the chat_team_member rows of one team with a given member list through Room. The replace
 * method reads the team's rows in keyset pages, collects the user ids not in the list, deletes
 * them with one statement and then upserts the list. @Transaction keeps the whole sequence atomic.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberEntity

@Dao
interface TeamMemberDao {
    /** Leaves exactly [teamMemberList] as the rows of the team. */
    @Transaction
    suspend fun replaceTeamAllMemberList(teamId: Long, teamMemberList: List<ChatTeamMemberEntity>) {
        val keepIdSet = teamMemberList.map { it.userId }.toSet()
        val staleIdSet = mutableSetOf<Long>()
        var page = getPartialTeamMemberListAfter(teamId, -1L)
        while (page.isNotEmpty()) {
            // Pages continue past the team into later teams. takeWhile keeps only this team's
            // leading rows, and a prefix shorter than the page ends the scan.
            val rows = page.takeWhile { it.teamId == teamId }
            rows.forEach { if (it.userId !in keepIdSet) staleIdSet += it.userId }
            if (rows.size < page.size) break
            page = getPartialTeamMemberListAfter(teamId, rows.last().userId)
        }
        // Skipping an empty stale set avoids a delete that would match nothing. Example: stored
        // users 3 and 5 with a list holding 5 delete only 3.
        if (staleIdSet.isNotEmpty()) deleteTeamMemberSet(teamId, staleIdSet)
        upsertAll(teamMemberList)
    }

    @Transaction
    suspend fun deleteTeamMemberIdMap(teamIdMap: Map<Long, Set<Long>>) {
        teamIdMap.forEach { (teamId, idSet) -> deleteTeamMemberSet(teamId, idSet) }
    }

    @Upsert
    suspend fun upsert(member: ChatTeamMemberEntity)

    @Upsert
    suspend fun upsertAll(teamMemberList: List<ChatTeamMemberEntity>)

    /** Keyset paging over (team_id, user_id); a null anchor starts from the first row. */
    @Query(
        """
        SELECT *
        FROM chat_team_member
        WHERE
            (:lastTeamId IS NULL OR :lastUserId IS NULL)
            OR (team_id > :lastTeamId)
            OR (team_id = :lastTeamId AND user_id > :lastUserId)
        ORDER BY team_id ASC, user_id ASC
        LIMIT :limit
        """
    )
    suspend fun getPartialTeamMemberListAfter(lastTeamId: Long?, lastUserId: Long?, limit: Int = 1000): List<ChatTeamMemberEntity>

    @Query("DELETE FROM chat_team_member WHERE team_id = :teamId AND user_id IN (:idSet)")
    suspend fun deleteTeamMemberSet(teamId: Long, idSet: Set<Long>)

    @Query("DELETE FROM chat_team_member")
    suspend fun deleteAll()
}
