/*
 * Maps each emitted AdminSettingPreferences to the value of getIsHidePostUrlPreview, exposed as a
 * Flow<Boolean>.
 */
package com.zalvono.dschat.data.local.preference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class HidePostUrlPreviewFlow(
    private val upstream: Flow<AdminSettingPreferences>
) : Flow<Boolean> by upstream.map(AdminSettingPreferences::getIsHidePostUrlPreview)
