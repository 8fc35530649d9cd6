package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.room.entity.model.TeamMemberGroupRoleInfo
import kotlinx.coroutines.flow.FlowCollector

/** Emits the member group map of one team, or an empty map when the team is absent. */
internal class TeamMemberGroupRoleMapCollector(
    private val collector: FlowCollector<Map<Long, TeamMemberGroupRoleInfo>>,
    private val teamId: Long
) : FlowCollector<Map<Long, Map<Long, TeamMemberGroupRoleInfo>>> {

    /**
     * The outer map is keyed by team id; every upstream value produces exactly one emission, even
     * if unchanged.
     */
    override suspend fun emit(value: Map<Long, Map<Long, TeamMemberGroupRoleInfo>>) =
        collector.emit(value[teamId] ?: emptyMap())
}
