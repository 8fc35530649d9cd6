/*
 * Exposes mentionBlockMemberLimit as a Flow<Int> with no filtering, so every upstream emission
 * produces one value, whether or not it changed.
 */
package com.zalvono.dschat.data.local.preference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MentionBlockMemberLimitFlow(private val flow: Flow<AdminSettingPreferences>) :
    Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(MentionBlockMemberLimitCollector(collector))
    }
}
