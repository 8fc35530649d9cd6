/*
 * Turns each settings value from upstream into its read-only nickname flag for a Boolean
 * collector.
 */
package com.zalvono.dschat.data.local.preference

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector of [AdminSettingPreferences] collect [Boolean]
 *
 * @see AllowEditMessageFlow
 */
class AllowEditMessageCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<AdminSettingPreferences> {
    /**
     * There is one downstream emit per settings value, and repeated values are not filtered out.
     */
    override suspend fun emit(value: AdminSettingPreferences) {
        downstream.emit(value.isAllowEditMessage)
    }
}
