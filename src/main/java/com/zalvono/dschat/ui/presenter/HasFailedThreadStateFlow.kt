/*
 * Adapts a flow of maps into a flow of Booleans: each collect call collects upstream anew and
 * wraps the caller's collector so every map becomes one emptiness check.
 */
package com.zalvono.dschat.ui.presenter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HasFailedThreadStateFlow(
    private val upstream: Flow<Map<Long, List<Long>>>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(HasFailedThreadStateCollector(collector))
    }
}
