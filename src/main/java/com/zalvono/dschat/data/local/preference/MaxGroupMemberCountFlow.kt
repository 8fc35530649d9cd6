/*
 * Exposes maxGroupMemberCount as a Flow<Int> by collecting the wrapped preferences flow through
 * MaxGroupMemberCountCollector, one value per upstream emission.
 */
package com.zalvono.dschat.data.local.preference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MaxGroupMemberCountFlow(private val flow: Flow<AdminSettingPreferences>) :
    Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(MaxGroupMemberCountCollector(collector))
    }
}
