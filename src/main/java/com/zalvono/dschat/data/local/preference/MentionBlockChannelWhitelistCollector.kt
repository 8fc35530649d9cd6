/*
 * Forwards each preferences message's mention-block channel whitelist as a set, which drops
 * duplicate ids and list order.
 */
package com.zalvono.dschat.data.local.preference

import kotlinx.coroutines.flow.FlowCollector

class MentionBlockChannelWhitelistCollector(private val collector: FlowCollector<Set<Long>>) :
    FlowCollector<AdminSettingPreferences> {
    override suspend fun emit(value: AdminSettingPreferences) {
        collector.emit(value.mentionBlockChannelWhitelistList.toSet())
    }
}
