/*
 * Validates an admin-setting response and writes its data into the admin setting preferences.
 */
package com.zalvono.dschat.data.account

import android.util.Log
import com.zalvono.dschat.data.vo.chat.AdminSettingVo
import com.zalvono.dschat.ext.validate

internal class SetAdminSettingSuspendLambda(
    private val adminSettingVo: AdminSettingVo,
    private val manager: AccountManager
) {

    suspend operator fun invoke() {
        // The validate callback logs errors under AccountManager.TAG; missing data throws
        // NullPointerException and skips writing preferences.
        val data = adminSettingVo
            .validate("SYNO.ChatPlus.Admin.Setting") {
                Log.e(AccountManager.TAG, "setAdminSetting() failed: ", it)
            }
            .data
            ?: throw NullPointerException("Admin setting data is null")
        data.attachToPreferences(manager._adminSettingPreferencesHelper)
    }
}
