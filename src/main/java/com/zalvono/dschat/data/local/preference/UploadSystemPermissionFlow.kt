/*
 * Exposes a settings flow as a flow of UploadSystemPermission by collecting it through
 * UploadSystemPermissionCollector.
 */
package com.zalvono.dschat.data.local.preference

import com.zalvono.dschat.data.model.permission.UploadSystemPermission
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowOperator from [AdminSettingPreferences] to [UploadSystemPermission]
 *
 * @see UploadSystemPermissionCollector
 */
class UploadSystemPermissionFlow(private val flow: Flow<AdminSettingPreferences>) : Flow<UploadSystemPermission> {
    /**
     * Each call starts its own collection of the wrapped flow, and upstream exceptions or
     * cancellation reach the caller through this suspend call.
     */
    override suspend fun collect(collector: FlowCollector<UploadSystemPermission>) {
        flow.collect(UploadSystemPermissionCollector(collector))
    }
}
