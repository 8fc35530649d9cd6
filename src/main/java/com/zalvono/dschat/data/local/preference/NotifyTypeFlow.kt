/*
 * Maps each emitted AdminSettingPreferences to its notify type string, exposed as a Flow<String>.
 */
package com.zalvono.dschat.data.local.preference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class NotifyTypeFlow(
    private val upstream: Flow<AdminSettingPreferences>
) : Flow<String> by upstream.map(AdminSettingPreferences::getNotifyType)
