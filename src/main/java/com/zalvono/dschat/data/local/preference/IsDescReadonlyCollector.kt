/*
 * Adapts a Boolean collector to accept whole AdminSettingPreferences, forwarding only the
 * isDescReadonly field of each one.
 */
package com.zalvono.dschat.data.local.preference

import kotlinx.coroutines.flow.FlowCollector

class IsDescReadonlyCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<AdminSettingPreferences> {
    override suspend fun emit(value: AdminSettingPreferences) {
        collector.emit(value.isDescReadonly)
    }
}
