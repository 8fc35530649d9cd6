/*
 * Adapts an Int collector to accept whole AdminSettingPreferences, forwarding only
 * mentionBlockMemberLimit from each one.
 */
package com.zalvono.dschat.data.local.preference

import kotlinx.coroutines.flow.FlowCollector

class MentionBlockMemberLimitCollector(private val collector: FlowCollector<Int>) :
    FlowCollector<AdminSettingPreferences> {
    override suspend fun emit(value: AdminSettingPreferences) {
        collector.emit( value.mentionBlockMemberLimit)
    }
}
