/*
 * Exposes the mention-block channel whitelist as a Flow<Set<Long>> through
 * MentionBlockChannelWhitelistCollector, so an unchanged set is emitted again on every upstream
 * emission.
 */
package com.zalvono.dschat.data.local.preference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MentionBlockChannelWhitelistFlow(private val flow: Flow<AdminSettingPreferences>) :
    Flow<Set<Long>> {
    override suspend fun collect(collector: FlowCollector<Set<Long>>) {
        flow.collect(MentionBlockChannelWhitelistCollector(collector))
    }
}
