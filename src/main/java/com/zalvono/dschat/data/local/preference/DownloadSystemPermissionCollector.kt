/*
 * Converts each settings value from upstream into a DownloadSystemPermission for the wrapped
 * collector, building it from the stored download permission field.
 */
package com.zalvono.dschat.data.local.preference

import com.zalvono.dschat.data.model.permission.DownloadSystemPermission
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector of [AdminSettingPreferences] collect [DownloadSystemPermission]
 *
 * @see DownloadSystemPermissionFlow
 */
class DownloadSystemPermissionCollector(
    private val downstream: FlowCollector<DownloadSystemPermission>
) : FlowCollector<AdminSettingPreferences> {
    /**
     * newInstance is called once per upstream value, and its result is emitted as it is.
     */
    override suspend fun emit(value: AdminSettingPreferences) {
        downstream.emit(DownloadSystemPermission.newInstance(value.downloadSystemPermission))
    }
}
