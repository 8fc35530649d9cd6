/*
 * Turns each team list into a map from teamId to name; when two teams share a teamId, the later
 * one in the list wins.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import kotlinx.coroutines.flow.FlowCollector

class TeamIdNameMapCollector(
    private val downstream: FlowCollector<Map<Long, String>>
) : FlowCollector<List<ChatTeamEntity>> {
    override suspend fun emit(value: List<ChatTeamEntity>) {
        downstream.emit(value.associate { it.teamId to it.name })
    }
}
