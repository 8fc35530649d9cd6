/*
 * Returns preferences copied with the nickname read-only flag set to value.
 */
package com.zalvono.dschat.data.local.preference

fun setNicknameReadonlyUpdate(preferences: AdminSettingPreferences, value: Boolean): AdminSettingPreferences {
    return preferences.copy {
        isNicknameReadonly = value
    }
}
