/*
 * Lazily filters an upstream flow to Loaded collection states.
 */
package com.zalvono.dschat.ui.presenter.helper

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReminderLoadedFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each collect wraps the collector in a filter.
        upstream.collect(ReminderLoadedCollector(collector))
    }
}
