/*
 * Narrows a flow of per-team member role maps to one team's map, and collects the source anew on
 * each collect.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.room.entity.model.TeamMemberRoleInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TeamMemberRoleMapFlow(
    private val source: Flow<Map<Long, Map<Long, TeamMemberRoleInfo>>>,
    private val teamId: Long
) : Flow<Map<Long, TeamMemberRoleInfo>> {

    /**
     * Each source emission yields one downstream emission, so a missing team sends an empty map
     * instead of being skipped.
     */
    override suspend fun collect(collector: FlowCollector<Map<Long, TeamMemberRoleInfo>>) =
        source.collect(TeamMemberRoleMapCollector(collector, teamId))
}
