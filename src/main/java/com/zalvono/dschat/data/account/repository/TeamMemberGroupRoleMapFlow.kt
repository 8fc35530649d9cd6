/*
 * Narrows a flow of per-team member group maps to the map of a single team. Each collect starts
 * collecting the source and wraps the downstream collector, so every emission becomes that team's
 * entry, or an empty map.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.room.entity.model.TeamMemberGroupRoleInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TeamMemberGroupRoleMapFlow(
    private val source: Flow<Map<Long, Map<Long, TeamMemberGroupRoleInfo>>>,
    private val teamId: Long
) : Flow<Map<Long, TeamMemberGroupRoleInfo>> {

    /**
     * With teamId 7, a source emission of {5: {...}} reaches the collector as an empty map.
     */
    override suspend fun collect(collector: FlowCollector<Map<Long, TeamMemberGroupRoleInfo>>) =
        source.collect(TeamMemberGroupRoleMapCollector(collector, teamId))
}
