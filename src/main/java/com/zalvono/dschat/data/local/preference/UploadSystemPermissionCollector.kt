/*
 * Converts each settings value from upstream into an UploadSystemPermission for the wrapped
 * collector, building it from the stored upload permission field.
 */
package com.zalvono.dschat.data.local.preference

import com.zalvono.dschat.data.model.permission.UploadSystemPermission
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector of [AdminSettingPreferences] collect [UploadSystemPermission]
 *
 * @see UploadSystemPermissionFlow
 */
class UploadSystemPermissionCollector(
    private val downstream: FlowCollector<UploadSystemPermission>
) : FlowCollector<AdminSettingPreferences> {
    /**
     * newInstance is called once per upstream value, and its result is emitted as it is.
     */
    override suspend fun emit(value: AdminSettingPreferences) {
        downstream.emit(UploadSystemPermission.newInstance(value.uploadSystemPermission))
    }
}
