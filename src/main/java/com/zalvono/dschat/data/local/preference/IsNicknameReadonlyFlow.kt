/*
 * Exposes only the read-only nickname flag of a settings flow by collecting that flow through
 * IsNicknameReadonlyCollector.
 */
package com.zalvono.dschat.data.local.preference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowOperator from [AdminSettingPreferences] to [Boolean]
 *
 * @see IsNicknameReadonlyCollector
 */
class IsNicknameReadonlyFlow(private val flow: Flow<AdminSettingPreferences>) : Flow<Boolean> {
    /**
     * Each call starts its own collection of the wrapped flow, with a fresh collector around the
     * caller's.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(IsNicknameReadonlyCollector(collector))
    }
}
