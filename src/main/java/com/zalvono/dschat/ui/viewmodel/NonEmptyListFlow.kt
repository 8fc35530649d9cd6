/*
 * Turns a flow of lists into a flow of Booleans telling whether each emitted list is non-empty.
 */
package com.zalvono.dschat.ui.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@JvmInline
value class NonEmptyListFlow(private val source: Flow<List<Any?>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(
            NonEmptyListCollector(collector)
        )
    }
}
