/*
 * Returns preferences copied with the email read-only flag set to value.
 */
package com.zalvono.dschat.data.local.preference

fun setEmailReadonlyUpdate(preferences: AdminSettingPreferences, value: Boolean): AdminSettingPreferences {
    return preferences.copy {
        isEmailReadonly = value
    }
}
