/*
 * Exposes a settings flow as a flow of DownloadSystemPermission by collecting it through
 * DownloadSystemPermissionCollector.
 */
package com.zalvono.dschat.data.local.preference

import com.zalvono.dschat.data.model.permission.DownloadSystemPermission
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowOperator from [AdminSettingPreferences] to [DownloadSystemPermission]
 *
 * @see DownloadSystemPermissionCollector
 */
class DownloadSystemPermissionFlow(private val flow: Flow<AdminSettingPreferences>) : Flow<DownloadSystemPermission> {
    /**
     * Each call starts its own collection of the wrapped flow, and upstream exceptions or
     * cancellation reach the caller through this suspend call.
     */
    override suspend fun collect(collector: FlowCollector<DownloadSystemPermission>) {
        flow.collect(DownloadSystemPermissionCollector(collector))
    }
}
