/*
 * Flow that, on each collect, subscribes upstream through MapValuesCollector, so every upstream
 * map arrives downstream as a PostSchedule list.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.model.PostSchedule

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MapValuesFlow(private val upstream: Flow<Any>) : Flow<List<PostSchedule>> {
    override suspend fun collect(collector: FlowCollector<List<PostSchedule>>) {
        upstream.collect(MapValuesCollector<Any?>(collector))
    }
}
