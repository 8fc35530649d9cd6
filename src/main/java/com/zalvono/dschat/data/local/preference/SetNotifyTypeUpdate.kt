/*
 * Returns preferences copied with notifyType set to value, with no check on the string.
 */
package com.zalvono.dschat.data.local.preference

fun setNotifyTypeUpdate(preferences: AdminSettingPreferences, value: String): AdminSettingPreferences {
    return preferences.copy {
        notifyType = value
    }
}
