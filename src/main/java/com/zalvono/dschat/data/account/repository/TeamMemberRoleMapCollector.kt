package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.room.entity.model.TeamMemberRoleInfo
import kotlinx.coroutines.flow.FlowCollector

/** Emits the member map of one team, or an empty map when the team is absent. */
internal class TeamMemberRoleMapCollector(
    private val collector: FlowCollector<Map<Long, TeamMemberRoleInfo>>,
    private val teamId: Long
) : FlowCollector<Map<Long, Map<Long, TeamMemberRoleInfo>>> {

    /**
     * The outer map is keyed by team id; every upstream value yields one emission, even if
     * unchanged.
     */
    override suspend fun emit(value: Map<Long, Map<Long, TeamMemberRoleInfo>>) =
        collector.emit(value[teamId] ?: emptyMap())
}
