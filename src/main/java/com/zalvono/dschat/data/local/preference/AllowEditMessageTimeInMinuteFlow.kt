/*
 * Exposes only the edit time limit of a settings flow by collecting that flow through
 * AllowEditMessageTimeInMinuteCollector.
 */
package com.zalvono.dschat.data.local.preference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowOperator from [AdminSettingPreferences] to [Int]
 *
 * @see AllowEditMessageTimeInMinuteCollector
 */
class AllowEditMessageTimeInMinuteFlow(private val flow: Flow<AdminSettingPreferences>) : Flow<Int> {
    /**
     * Each call starts its own collection of the wrapped flow, with a fresh collector around the
     * caller's.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(AllowEditMessageTimeInMinuteCollector(collector))
    }
}
