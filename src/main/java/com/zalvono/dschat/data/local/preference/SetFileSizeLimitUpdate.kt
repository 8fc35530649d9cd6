/*
 * Returns preferences copied with fileSizeLimit set to value, with no range check.
 */
package com.zalvono.dschat.data.local.preference

fun setFileSizeLimitUpdate(preferences: AdminSettingPreferences, value: Long): AdminSettingPreferences {
    return preferences.copy {
        fileSizeLimit = value
    }
}
