/*
 * Adapts an Int collector to accept whole AdminSettingPreferences, forwarding only
 * maxGroupMemberCount from each one.
 */
package com.zalvono.dschat.data.local.preference

import kotlinx.coroutines.flow.FlowCollector

class MaxGroupMemberCountCollector(private val collector: FlowCollector<Int>) :
    FlowCollector<AdminSettingPreferences> {
    override suspend fun emit(value: AdminSettingPreferences) {
        collector.emit(value.maxGroupMemberCount)
    }
}
