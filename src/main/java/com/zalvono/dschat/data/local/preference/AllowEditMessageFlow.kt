/*
 * Exposes only the edit-allowed flag of a settings flow by collecting that flow through
 * AllowEditMessageCollector.
 */
package com.zalvono.dschat.data.local.preference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowOperator from [AdminSettingPreferences] to [Boolean]
 *
 * @see AllowEditMessageCollector
 */
class AllowEditMessageFlow(private val flow: Flow<AdminSettingPreferences>) : Flow<Boolean> {
    /**
     * Each call starts its own collection of the wrapped flow, with a fresh collector around the
     * caller's.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(AllowEditMessageCollector(collector))
    }
}
