/*
 * Turns each emitted list of chat teams into a map from team id to team name and passes that map
 * to the wrapped collector.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity

import kotlinx.coroutines.flow.FlowCollector

class TeamIdNameMapCollector<T>(
    private val downstream: FlowCollector<Map<Long, String>>
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        val teams = value as List<ChatTeamEntity>
        // If two teams share an id, the later one wins: teams (1,"A") and (1,"B") give {1="B"}. An
        // empty list still emits an empty map.
        val map = teams.associate { team -> team.teamId to team.name }
        downstream.emit(map)
    }
}
