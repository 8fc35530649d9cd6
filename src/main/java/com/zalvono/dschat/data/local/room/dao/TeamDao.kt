/*
 * Reads, writes and removes rows of the chat_team table, and Room generates each method from its
 * SQL or insert annotation. The plain list reads run once, and the Flow reads emit again whenever
 * the table changes. Every insert uses REPLACE, so a stored row with the same team_id is
 * overwritten whole. insertOrUpdateColumns combines these calls in one transaction: it loads rows,
 * applies an edit to each team, writes the results and can remove every other team.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import com.zalvono.dschat.data.local.room.entity.remote.RemoteChatTeamEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow

@Dao
interface TeamDao {

    @Query("SELECT * FROM chat_team WHERE team_id IN (:teamIdList)")
    abstract fun flowOnTeamList(teamIdList: List<Long>): Flow<List<ChatTeamEntity>>

    @Query("SELECT team_id FROM chat_team")
    abstract fun flowOnTeamIdList(): Flow<List<Long>>

    @Query("SELECT team_id FROM chat_team")
    abstract fun getTeamIdList(): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrUpdate(team: ChatTeamEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrUpdateAll(team: List<ChatTeamEntity>)

    @Query("SELECT * FROM chat_team WHERE team_id IN (:teamIdSet)")
    abstract fun getTeamList(teamIdSet: Set<Long>): List<ChatTeamEntity>

    @Query("SELECT * FROM chat_team WHERE team_id = :teamId")
    abstract fun getTeam(teamId: Long): ChatTeamEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrUpdateRemote(team: RemoteChatTeamEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrUpdateAllRemote(team: List<RemoteChatTeamEntity>)

    @Query("DELETE FROM chat_team WHERE team_id IN (:teamIdSet)")
    abstract fun deleteTeamSet(teamIdSet: Set<Long>)

    @Query("DELETE FROM chat_team WHERE team_id NOT IN (:teamIdSet)")
    abstract fun deleteTeamSetNotIn(teamIdSet: Set<Long>)

    /**
     * Runs the same delete as deleteTeamSet.
     */
    @Query("DELETE FROM chat_team WHERE team_id IN (:teamIdSet)")
    abstract fun leaveTeamSet(teamIdSet: Set<Long>)

    @Query("DELETE FROM chat_team")
    abstract suspend fun deleteAll()

    /**
     * Example: the map is {1 to f, 2 to null}, the stored teams are 1 and 3, and
     * isDeleteNotChanged is true. Team 1 is loaded, f is applied and the result is written. Team 2
     * gets no write because its edit is null. Team 3 is deleted, and team 2, if stored, is kept
     * because its id is a map key.
     */
    @Transaction
    open suspend fun insertOrUpdateColumns(teamIdChangedMap: Map<Long, (ChatTeamEntity.() -> ChatTeamEntity)?>, isDeleteNotChanged: Boolean) {
        val updateTeamIdList = teamIdChangedMap.keys
        val updateTeamIdMap = getTeamList(updateTeamIdList).associateBy { it.teamId }
        val updateList = coroutineScope {
            teamIdChangedMap.keys.map { teamId ->
                async(Dispatchers.Default) {
                    // An id with no stored row starts from ChatTeamEntity.createTeam, so the edit
                    // always receives an entity.
                    val team = updateTeamIdMap[teamId] ?: ChatTeamEntity.createTeam(teamId)
                    teamIdChangedMap[teamId]?.invoke(team)
                }
            }.awaitAll().filterNotNull()
        }

        insertOrUpdateAll(updateList)
        if (isDeleteNotChanged) {
            deleteTeamSetNotIn(updateTeamIdList)
        }
    }
}
