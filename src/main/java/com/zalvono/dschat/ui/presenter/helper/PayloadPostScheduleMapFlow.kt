/*
 * Turns a flow of maps with keys of any type into a flow of lists of their post-schedule values.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.PostSchedule
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PayloadPostScheduleMapFlow(private val flow: Flow<Map<*, PostSchedule>>) : Flow<List<PostSchedule>> {
    override suspend fun collect(collector: FlowCollector<List<PostSchedule>>) {
        // Every call to collect starts a new collection of the wrapped source flow.
        flow.collect(PayloadPostScheduleMapCollector(collector))
    }
}
