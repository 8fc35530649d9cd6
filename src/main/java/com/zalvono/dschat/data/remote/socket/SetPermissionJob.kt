/*
 * Handles a system permission update event by writing the event's member permission into the user
 * and admin setting preferences with the option "specific". When that permission is absent nothing
 * is written, and other failures are only logged.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.SystemSetPermissionVo
import java.util.concurrent.CancellationException

/**
 * The job of [SocketHandler] to handle the system permission related update events.
 */
internal suspend fun SocketHandler.setPermission(tag: String, permissionVo: SystemSetPermissionVo) {
    try {
        permissionVo.systemMemberPermission?.attachToPreferences(
            preferencesHelper = _preferencesHelper,
            adminSettingPreferencesHelper = _adminSettingPreferencesHelper,
            option = "specific"
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", e)
    }
}
