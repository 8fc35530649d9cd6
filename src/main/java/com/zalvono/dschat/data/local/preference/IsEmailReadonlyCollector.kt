/*
 * Adapts a Boolean collector to accept whole AdminSettingPreferences, forwarding only the
 * isEmailReadonly field of each one.
 */
package com.zalvono.dschat.data.local.preference

import kotlinx.coroutines.flow.FlowCollector

class IsEmailReadonlyCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<AdminSettingPreferences> {
    override suspend fun emit(value: AdminSettingPreferences) {
        collector.emit(value.isEmailReadonly)
    }
}
