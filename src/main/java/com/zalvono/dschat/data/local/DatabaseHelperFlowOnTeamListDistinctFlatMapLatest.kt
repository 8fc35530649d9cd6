/*
 * Streams team lists for an ID list by querying the DAO in groups of at most 200 IDs and merging
 * every group's latest rows into one list.
 */
package com.zalvono.dschat.data.local

import com.zalvono.dschat.data.local.room.dao.TeamDao
import com.zalvono.dschat.data.local.room.entity.ChatTeamCompleteEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Emits [TeamDao.flowOnTeamList] for the given [teamIds] after chunking and combining; if [teamIds] is empty, emits empty list.
 */
internal suspend fun FlowCollector<List<ChatTeamCompleteEntity?>>.emitTeamList(
    teamIds: List<Int>,
    teamDao: TeamDao
) {
    val emptyList = emptyList<ChatTeamCompleteEntity?>()
    val combinedFlow: Flow<List<ChatTeamCompleteEntity?>> =
        if (teamIds.isEmpty()) {
            // flowOf emits the empty list once and completes, so emitAll returns right away.
            flowOf(emptyList)
        } else {
            val chunkFlows: List<Flow<List<ChatTeamCompleteEntity?>>> =
                teamIds
                    .chunked(200)
                    .map { chunk: List<Int> ->
                        teamDao
                            .flowOnTeamList(chunk)
                            .catch { emit(emptyList()) }
                    }
            // combine emits nothing until every group flow has emitted once, then re-emits the
            // joined list whenever any group changes.
            combine(chunkFlows) { chunkResults -> chunkResults.flatMap { it } }
        }
    emitAll(combinedFlow)
}
