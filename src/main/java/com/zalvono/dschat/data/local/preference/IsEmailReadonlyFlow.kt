/*
 * Exposes isEmailReadonly as a Flow<Boolean>, where each collect call collects the wrapped
 * preferences flow through a new IsEmailReadonlyCollector.
 */
package com.zalvono.dschat.data.local.preference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsEmailReadonlyFlow(
    private val flow: Flow<AdminSettingPreferences>,
) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(IsEmailReadonlyCollector(collector))
    }
}
