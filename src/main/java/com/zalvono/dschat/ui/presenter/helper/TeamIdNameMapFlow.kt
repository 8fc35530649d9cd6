/*
 * Wraps a flow of team lists so that collectors receive id-to-name maps, built for each emission
 * by TeamIdNameMapCollector.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TeamIdNameMapFlow(private val source: Flow<List<ChatTeamEntity>>) : Flow<Map<Long, String>> {
    override suspend fun collect(collector: FlowCollector<Map<Long, String>>) {
        // Nothing runs until collect is called, and each call collects the source again with a new
        // collector.
        source.collect(TeamIdNameMapCollector(collector))
    }
}
