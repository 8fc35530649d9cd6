/*
 * Adapts any flow into a flow of tab-order lists by collecting it through
 * TeamUserTabListCollector.
 */
package com.zalvono.dschat.ui.presenter.fragment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TeamUserTabListMapper<T>(private val flow: Flow<T>) : Flow<List<Long>> {
    override suspend fun collect(collector: FlowCollector<List<Long>>) {
        // Every collect starts a new upstream collection.
        flow.collect(TeamUserTabListCollector(collector))
    }
}
