/*
 * Maps each emitted AdminSettingPreferences to its file size limit, exposed as a Flow<Long>.
 */
package com.zalvono.dschat.data.local.preference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class FileSizeLimitFlow(
    private val upstream: Flow<AdminSettingPreferences>
) : Flow<Long> by upstream.map(AdminSettingPreferences::getFileSizeLimit)
