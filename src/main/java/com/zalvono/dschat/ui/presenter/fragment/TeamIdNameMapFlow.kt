/*
 * Adapts a team-list flow into a teamId-to-name map flow by collecting the upstream through
 * TeamIdNameMapCollector, emitting one map per upstream list.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TeamIdNameMapFlow(private val upstream: Flow<List<ChatTeamEntity>>) : Flow<Map<Long, String>> {
    override suspend fun collect(collector: FlowCollector<Map<Long, String>>) {
        upstream.collect(TeamIdNameMapCollector(collector))
    }
}
