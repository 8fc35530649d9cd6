/*
 * Reduces each emitted map to a single Boolean, true when it has any entry, and passes it
 * downstream.
 */
package com.zalvono.dschat.ui.presenter

import kotlinx.coroutines.flow.FlowCollector

internal class HasFailedThreadStateCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Map<Long, List<Long>>> {
    override suspend fun emit(value: Map<Long, List<Long>>) {
        collector.emit(value.isNotEmpty())
    }
}
