/*
 * Turns a flow of lists into a flow of their sizes by collecting the source through
 * ListSizeCollector.
 */
package com.zalvono.dschat.ui.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@JvmInline
value class ListSizeFlow(private val source: Flow<List<Any?>>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(
            ListSizeCollector(collector)
        )
    }
}
