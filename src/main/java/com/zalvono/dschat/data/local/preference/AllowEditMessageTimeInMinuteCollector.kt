/*
 * Turns each settings value from upstream into its edit time limit in minutes for an Int
 * collector.
 */
package com.zalvono.dschat.data.local.preference

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector of [AdminSettingPreferences] collect [Int]
 *
 * @see AllowEditMessageTimeInMinuteFlow
 */
class AllowEditMessageTimeInMinuteCollector(
    private val downstream: FlowCollector<Int>
) : FlowCollector<AdminSettingPreferences> {
    /**
     * The minute count is passed on unchanged, with no range check.
     */
    override suspend fun emit(value: AdminSettingPreferences) {
        downstream.emit(value.allowEditMessageTimeInMinute)
    }
}
