/*
 * Exposes isDescReadonly as a Flow<Boolean> by collecting the wrapped preferences flow through
 * IsDescReadonlyCollector, one value per upstream emission.
 */
package com.zalvono.dschat.data.local.preference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsDescReadonlyFlow(private val flow: Flow<AdminSettingPreferences>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(IsDescReadonlyCollector(collector))
    }
}
