/*
 * Turns each settings value from upstream into its read-only nickname flag for a Boolean
 * collector.
 */
package com.zalvono.dschat.data.local.preference

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector of [AdminSettingPreferences] collect [Boolean]
 *
 * @see IsNicknameReadonlyFlow
 */
class IsNicknameReadonlyCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<AdminSettingPreferences> {
    /**
     * There is one downstream emit per settings value, and repeats pass through unfiltered.
     */
    override suspend fun emit(value: AdminSettingPreferences) {
        downstream.emit(value.isNicknameReadonly)
    }
}
